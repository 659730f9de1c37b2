/*
 * Binds one form field's name, label, required flag and error text to the InputField it represents
 * and to the Android view that holds the user's entry. getValue reads the live widget on every
 * call, so the value is never cached and always reflects what is on screen.
 */
package com.quadafen.identityauth.model.form;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.quadafen.identityauth.model.form.InputField.FieldCategory;

public class FormField {
    private String name;
    private String label;
    private boolean required;
    private String errorMessage;

    private InputField inputField;
    private View view;

    public FormField(String name, String label, boolean required, String errorMessage, InputField inputField, View view) {
        this.name = name;
        this.label = label;
        this.required = required;
        this.errorMessage = errorMessage;
        this.inputField = inputField;
        this.view = view;
    }

    /**
     * The view must match the InputField's input type, or the cast throws: an EditText for
     * EDITTEXT and DATEPICKER, a Spinner for SPINNER. A spinner's value is its selected item's
     * toString.
     */
    public String getValue() {
        String value = null;
        switch (inputField.getInputType()) {
            case EDITTEXT:
                value = ((EditText) view).getText().toString();
                break;
            case DATEPICKER:
                value = ((EditText)view).getText().toString();
                break;
            case SPINNER:
                value = ((Spinner) view).getSelectedItem().toString();
                break;
        }
        return value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Delegates to the InputField, so inputField must be set before this is called.
     */
    public FieldCategory getCategory() {
        return getInputField().getCategory();
    }

    public InputField getInputField() {
        return inputField;
    }

    public void setInputField(InputField inputField) {
        this.inputField = inputField;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
