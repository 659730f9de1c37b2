package com.quadafen.i.c.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form of input fields grouped by category.
 *
 */
public class ProfileForm {
    private static final String EMAIL_PATTERN = "^[_A-Za-z" +
            "0-9-\\+]+(\\.[" +
            "_A-Za-z0-9-]+)*@" +
            "[A-Za-z0-9-]+(\\" +
            ".[A-Za-z0-9]+)*(\\" +
            ".[A-Za-z]{2,})$";

    /**
     * A category has no key until addField first adds an entry to it.
     */
    private Map<FormField.FieldCategory, List<FormEntry>> fieldsByCategory;
    private String countryCode;

    /**
     * Initializes a <code>ProfileForm</code>
     * instance.
     */
    public ProfileForm() {
        fieldsByCategory = new HashMap<FormField.FieldCategory, List<FormEntry>>();
    }

    public ProfileForm(Map<FormField.FieldCategory, List<FormEntry>> fieldsByCategory) {
        this.fieldsByCategory = fieldsByCategory;
    }

    /**
     * Adds a field to the form.
     *
     * @param category Field group to display in
     * @param field    <code>FormEntry</code> instance
     * @return True if field was added successfully
     */
    public boolean addField(FormField.FieldCategory category, FormEntry field) {
        // A null category or entry adds nothing and returns false. The same entry may be added
        // twice.
        if (category != null && field != null) {
            if (!fieldsByCategory.containsKey(category)) {
                fieldsByCategory.put(category, new ArrayList<FormEntry>());
            }
            return fieldsByCategory.get(category).add(field);
        }
        return false;
    }

    /**
     * Removes a field from the form.
     *
     * @param field <code>FormEntry</code> instance
     * @return True if removed successfully
     */
    public boolean removeField(FormEntry field) {
        // Removes one occurrence from the first category that holds it; other copies stay.
        for (FormField.FieldCategory category : fieldsByCategory.keySet()) {
            List<FormEntry> inputFieldList = fieldsByCategory.get(category);
            if (inputFieldList.contains(field)) {
                return inputFieldList.remove(field);
            }
        }

        return false;
    }

    /**
     * Finds a field with a specified name.
     *
     * @param inputField Field to find
     * @return <code>FormEntry</code> instance or null if
     * there is no match
     */
    public FormEntry findField(FormField inputField) {
        if (inputField == null) {
            throw new IllegalArgumentException("inputField param cannot be null");
        }
        // Compares enum identity and returns the first hit in getAllFields order.
        for (FormEntry field : getAllFields()) {
            if (field.getField() == inputField) {
                return field;
            }
        }
        return null;
    }

    /**
     * @return Set containing all the available field groups.
     * If there are no fields then the size of the set is zero
     */
    public Set<FormField.FieldCategory> getCategories() {
        // This is the live key set of the map, so removing a category from it drops that
        // category's fields.
        return fieldsByCategory.keySet();
    }

    /**
     * Returns a list of all the input fields in a specific group.
     *
     * @param category Field group
     * @return List of <code>FormEntry</code> instances or null
     * if there are no fields for that group
     */
    public List<FormEntry> getFields(FormField.FieldCategory category) {
        // The returned list is the stored one, so changing it changes the form.
        return fieldsByCategory.containsKey(category) ? fieldsByCategory.get(category) : null;
    }

    /**
     * Returns a list of all the active <code>FormEntry</code>
     * instances in the form.
     *
     * @return All the fields or an empty list
     */
    public List<FormEntry> getAllFields() {
        List<FormEntry> allFields = new ArrayList<FormEntry>();
        // HashMap iteration order is unspecified, so the order of fields across categories may
        // vary.
        for (FormField.FieldCategory category : getCategories()) {
            allFields.addAll(getFields(category));
        }
        return allFields;
    }

    /**
     * Converts a <code>ProfileForm</code> instance to
     * JSON format. The returned object contains only
     * the fields present in the form.
     *
     * @return JSON object
     * @throws JSONException if a value cannot be added
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        for (FormEntry input : getAllFields()) {
            // For country code "US" in any case, country is sent as "United States" and city as
            // "NA" whatever was entered. Other fields keep their values.
            if ("US".equalsIgnoreCase(countryCode)) {
                if (input.getFieldName().equalsIgnoreCase("country")) {
                    data.put(input.getFieldName(), "United States");
                } else if (input.getFieldName().equalsIgnoreCase("city")) {
                    data.put(input.getFieldName(), "NA");
                } else {
                    data.put(input.getFieldName(), input.getValue());
                }
            } else {
                data.put(input.getFieldName(), input.getValue());
            }
        }
        return data;
    }


    /**
     * Returns true when the form has no email field. Only the first email field is checked.
     */
    public boolean isEmailValid() {
        boolean valid = true;
        for (FormEntry input : getAllFields()) {
            if (input.getFieldName().equalsIgnoreCase("email")) {
                Pattern pattern = Pattern.compile(EMAIL_PATTERN);
                Matcher matcher = pattern.matcher(input.getValue());
                valid = matcher.matches();
                break;
            }
        }
        return valid;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
