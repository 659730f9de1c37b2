/*
 * Groups form fields under their category so a form can be built section by section and then
 * flattened into one JSON object. Fields are added per category and looked up by their InputField.
 * toJson walks every field once and reads each widget's current value through FormField.getValue.
 * The country code changes what toJson writes for two field names. It stays null, and has no
 * effect, until setCountryCode is called.
 */
package com.quadafen.identityauth.model.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.quadafen.identityauth.model.form.InputField.FieldCategory;

public class FieldCollection {
    /**
     * Each list keeps insertion order, but categories come out in HashMap iteration order, so
     * getAllFields does not promise any order across categories.
     */
    private Map<FieldCategory, List<FormField>> fieldsByCategory;
    private String countryCode;

    public FieldCollection() {
        this.fieldsByCategory = new HashMap<>();
    }

    /**
     * The map is kept as given, not copied, so later addField calls write into the caller's map.
     */
    public FieldCollection(Map<FieldCategory, List<FormField>> fieldsByCategory) {
        this.fieldsByCategory = fieldsByCategory;
    }

    /**
     * Returns false and changes nothing when either argument is null; otherwise it creates the
     * category list on first use. Duplicates are not checked, so the same field can be added
     * twice.
     */
    public boolean addField(FieldCategory category, FormField field) {
        boolean added = false;

        if (category != null && field != null) {
            if (!fieldsByCategory.containsKey(category)) {
                fieldsByCategory.put(category, new ArrayList<FormField>());
            }

            added = fieldsByCategory.get(category).add(field);
        }

        return added;
    }

    /**
     * Removes only the first match, from the first category list that holds it. FormField does not
     * override equals, so a match means the same object.
     */
    public boolean removeField(FormField field) {
        boolean removed = false;

        for (FieldCategory category : fieldsByCategory.keySet()) {
            List<FormField> categoryFields = fieldsByCategory.get(category);
            if (categoryFields.contains(field)) {
                removed = categoryFields.remove(field);
                break;
            }
        }

        return removed;
    }

    /**
     * Compares InputField by reference, which is exact for enum constants. Returns the first match
     * in getAllFields order, or null when none matches.
     */
    public FormField findField(InputField inputField) {
        FormField field = null;

        if (inputField == null) {
            throw new IllegalArgumentException("inputField param cannot be null");
        }

        for (FormField item : getAllFields()) {
            if (item.getInputField() == inputField) {
                field = item;
                break;
            }
        }

        return field;
    }

    public Set<FieldCategory> getCategories() {
        return fieldsByCategory.keySet();
    }

    /**
     * Returns null for a category that was never added, and an empty list when all of its fields
     * were removed. The stored list itself is returned, so edits to it change the collection.
     */
    public List<FormField> getFields(FieldCategory category) {
        List<FormField> fields = null;
        if (fieldsByCategory.containsKey(category)) {
            fields = fieldsByCategory.get(category);
        }

        return fields;
    }

    public List<FormField> getAllFields() {
        List<FormField> allFields = new ArrayList<>();
        for (FieldCategory category : getCategories()) {
            allFields.addAll(getFields(category));
        }

        return allFields;
    }

    /**
     * With countryCode "US" in any case, a field named country is written as "United States" and
     * one named city as "NA"; a city typed as "Austin" becomes "NA". Fields that share a name
     * overwrite each other, and the last one wins.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        List<FormField> fields = getAllFields();
        for (FormField field : fields) {
            if ("US".equalsIgnoreCase(countryCode)) {
                if (field.getName().equalsIgnoreCase("country")) {
                    jsonObj.put(field.getName(), "United States");
                } else if (field.getName().equalsIgnoreCase("city")) {
                    jsonObj.put(field.getName(), "NA");
                } else {
                    jsonObj.put(field.getName(), field.getValue());
                }
            } else {
                jsonObj.put(field.getName(), field.getValue());
            }
        }

        return jsonObj;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
