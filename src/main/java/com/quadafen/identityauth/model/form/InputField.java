/*
 * Lists the known form fields, each with its key, its category and the widget type used to enter
 * it. Form code maps a name to a constant through valueFromString. It then uses the category to
 * group the field and the input type to pick and read its widget.
 */
package com.quadafen.identityauth.model.form;

public enum InputField {

    EMAIL("email", FieldCategory.ACCOUNT, InputType.EDITTEXT),
    PASSWORD("password", FieldCategory.ACCOUNT, InputType.EDITTEXT),
    FIRST_NAME("firstName", FieldCategory.PROFILE, InputType.EDITTEXT),
    LAST_NAME("lastName", FieldCategory.PROFILE, InputType.EDITTEXT),
    FULLNAME("fullName", FieldCategory.PROFILE, InputType.EDITTEXT),
    SCREENNAME("screenName", FieldCategory.PROFILE, InputType.EDITTEXT),
    PHONE("phone", FieldCategory.PROFILE, InputType.EDITTEXT),
    BIRTHDAY("dateOfBirth", FieldCategory.PROFILE, InputType.DATEPICKER),
    COUNTRY("country", FieldCategory.PROFILE, InputType.SPINNER),
    CITY("city", FieldCategory.PROFILE, InputType.EDITTEXT),
    STATE("state", FieldCategory.PROFILE, InputType.EDITTEXT),
    POSTAL_CODE("postalCode", FieldCategory.PROFILE, InputType.EDITTEXT),
    GENDER("gender", FieldCategory.PROFILE, InputType.SPINNER),
    LOCATION("location", FieldCategory.PROFILE, InputType.SPINNER),

    /**
     * These constants use space-separated lowercase keys. A name like "first name" resolves here,
     * while "firstName" resolves to the constants above.
     */
    FIRSTNAME("first name", FieldCategory.PROFILE, InputType.EDITTEXT),
    LASTNAME("last name", FieldCategory.PROFILE, InputType.EDITTEXT),
    FULL_NAME("full name", FieldCategory.PROFILE, InputType.EDITTEXT),
    SCREEN_NAME("screen name", FieldCategory.PROFILE, InputType.EDITTEXT),
    BIRTH_DAY("date of birth", FieldCategory.PROFILE, InputType.DATEPICKER),
    POSTALCODE("post code", FieldCategory.PROFILE, InputType.EDITTEXT);

    private boolean isRequired;

    private final String field;
    private final FieldCategory category;
    private final InputType inputType;

    InputField(String field, FieldCategory category, InputType inputType) {
        this.field = field;
        this.category = category;
        this.inputType = inputType;
    }

    public String getField() {
        return field;
    }

    public FieldCategory getCategory() {
        return category;
    }

    public InputType getInputType() {
        return inputType;
    }

    /**
     * Returns the first constant in declaration order whose key matches ignoring case, or null for
     * a null or unknown name. "FirstName" is lowered to "firstname" and matches FIRST_NAME, while
     * "First Name" matches FIRSTNAME.
     */
    public static InputField valueFromString(String fieldName) {
        InputField result = null;

        if (fieldName != null) {
            fieldName = fieldName.toLowerCase();
            for (InputField item : InputField.values()) {
                if (item.getField().equalsIgnoreCase(fieldName)) {
                    return item;
                }
            }
        }

        return result;
    }

    public enum FieldCategory {
        ACCOUNT("Account"),
        PROFILE("Profile");

        private final String title;

        FieldCategory(String title) {
            this.title = title;
        }

        /**
         * Returns the title, so concatenating a category gives "Account" or "Profile" rather than
         * the constant name.
         */
        @Override
        public String toString() {
            return title;
        }
    }

    public enum InputType {SPINNER, EDITTEXT, DATEPICKER}
}
