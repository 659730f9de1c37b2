/*
 * Binds one form field definition to the Android view that collects it, so the current input can
 * be read back as a string along with the field name, label, required flag and category. getValue
 * chooses how to read the view from the field's input type.
 */
package com.quadafen.i.c.form;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class FormEntry {

    private String fieldName;
    private String label;
    private boolean required;
    private FormField field;
    private View view;

    public FormEntry(String fieldName, String label, boolean required, FormField field, View view) {
        this.fieldName = fieldName;
        this.label = label;
        this.required = required;
        this.field = field;
        this.view = view;
    }

    /**
     * The view must be the widget type that the field's input type implies, or the cast throws
     * ClassCastException; a null field throws before the switch.
     */
    public String getValue() {
        String value = null;
        switch (field.getInputType()) {
            case EDITTEXT:
                value = ((EditText) view).getText().toString();
                break;
            case DATEPICKER:
                // A date picker field is shown in an EditText, so its value is read as text in the
                // same way.
                value = ((EditText) view).getText().toString();
                break;
            case SPINNER:
                // Uses the selected item's toString; getSelectedItem returns null when nothing is
                // selected, so the spinner needs a selection here.
                value = ((Spinner) view).getSelectedItem().toString();
                break;
        }
        return value;
    }


    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Delegates to the bound FormField, so field must be set first.
     */
    public FormField.FieldCategory getCategory() {
        return getField().getCategory();
    }

    public FormField getField() {
        return field;
    }

    public void setField(FormField field) {
        this.field = field;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
