package com.quadafen.i.c.form;

/**
 * Enumerated type representing a data input field
 * in a registration or profile form.
 *
 */
public enum FormField {
    /**
     * The first argument is the lower-case key that valueFromString matches against.
     */
    EMAIL("email", FieldCategory.ACCOUNT, InputType.EDITTEXT),
    PASSWORD("password", FieldCategory.ACCOUNT, InputType.EDITTEXT),
    FIRST_NAME("firstname", FieldCategory.PROFILE, InputType.EDITTEXT),
    LAST_NAME("lastname", FieldCategory.PROFILE, InputType.EDITTEXT),
    BIRTHDAY("birthday", FieldCategory.PROFILE, InputType.DATEPICKER),
    COUNTRY("country", FieldCategory.PROFILE, InputType.SPINNER),
    CITY("city", FieldCategory.PROFILE, InputType.EDITTEXT),
    ZIP_CODE("zipcode", FieldCategory.PROFILE, InputType.EDITTEXT),
    GENDER("gender", FieldCategory.PROFILE, InputType.SPINNER),
    URL_NAME("urlname", FieldCategory.PROFILE, InputType.EDITTEXT),
    MOBILE_PHONE("mobilephone", FieldCategory.PROFILE, InputType.EDITTEXT),
    DISPLAY_NAME("displayname", FieldCategory.PROFILE, InputType.EDITTEXT),;

    /**
     * Enumerated type representing the group that
     * a <code>FormField</code> belongs to.
     *
     */
    public enum FieldCategory {
        /**
         * toString returns the title, so this prints "Account" while name() stays "ACCOUNT".
         */
        ACCOUNT("Account"), PROFILE("Profile");

        private final String title;

        private FieldCategory(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Enumerated type representing the <code>View</code>
     * used for the field.
     *
     */
    public static enum InputType {
        /**
         * FormEntry reads DATEPICKER views as EditText, so a date field's view must be an
         * EditText.
         */
        SPINNER, EDITTEXT, DATEPICKER
    }

    private final String field;
    private final FieldCategory category;
    private final InputType inputType;

    /**
     * Initializes a <code>FormField</code> instance.
     *
     * @param field     Field name
     * @param category  Field group to display in
     * @param inputType Type of <code>View</code> for the field
     */
    private FormField(String field, FieldCategory category, InputType inputType) {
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
     * Returns a <code>FormField</code> instance with a specific name.
     *
     * @param value Name of the field
     * @return <code>FormField</code> instance or null if no
     * match is found
     */
    public static FormField valueFromString(String value) {
        // Matching ignores case, so "Email" and "EMAIL" both give EMAIL. A null or unknown name
        // gives null.
        if (value != null) {
            String formattedValue = value.toLowerCase();
            for (FormField field : FormField.values()) {
                if (field.getField().equalsIgnoreCase(formattedValue)) {
                    return field;
                }
            }
        }
        return null;
    }
}
