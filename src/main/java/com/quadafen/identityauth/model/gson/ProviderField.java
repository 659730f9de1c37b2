/*
 * Gson model of one form field a provider asks for: its name, label, field type, required flag,
 * and a validator with the message shown when validation fails. It is Parcelable so it can be
 * placed in a Bundle or Intent, and toString prints each property on its own line.
 */
package com.quadafen.identityauth.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProviderField implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("label")
    private String label;
    /**
     * fieldType and validator are plain strings; this class does not map them to InputField or
     * check the validator's format.
     */
    @SerializedName("fieldType")
    private String fieldType;
    @SerializedName("required")
    private boolean required;
    @SerializedName("validator")
    private String validator;
    @SerializedName("validationMessage")
    private String validationMessage;

    public ProviderField() {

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

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getValidator() {
        return validator;
    }

    public void setValidator(String validator) {
        this.validator = validator;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    /**
     * Must read the six values in the order writeToParcel writes them. The required flag comes
     * back true for any nonzero byte.
     */
    protected ProviderField(Parcel in) {
        name = in.readString();
        label = in.readString();
        fieldType = in.readString();
        required = in.readByte() != 0;
        validator = in.readString();
        validationMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(fieldType);
        // The boolean is written as one byte, 1 for true and 0 for false, which the readByte check
        // in the Parcel constructor reverses.
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(validator);
        dest.writeString(validationMessage);
    }

    @SuppressWarnings("unused")
    public static final Creator<ProviderField> CREATOR = new Creator<ProviderField>() {
        @Override
        public ProviderField createFromParcel(Parcel in) {
            return new ProviderField(in);
        }

        @Override
        public ProviderField[] newArray(int size) {
            return new ProviderField[size];
        }
    };

    @Override
    public String toString() {
        return "name : " + name + "\n"
                + "label : " + label + "\n"
                + "fieldType : " + fieldType + "\n"
                + "required : " + required + "\n"
                + "validator : " + validator + "\n"
                + "validationMessage : " + validationMessage + "\n";
    }
}
