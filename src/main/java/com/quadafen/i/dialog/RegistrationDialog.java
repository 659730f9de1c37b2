/*
 * Builds a registration form inside BaseDialog from a JSON array of field descriptors and submits
 * it through a SessionManager. The constructor turns each descriptor into a FormEntry and groups
 * it by category in a ProfileForm. onCreate runs after BaseDialog has inflated the header and
 * body. It renders each category as a titled group of input views, then adds the agreement text
 * and a submit button. On submit, the email and the age are checked locally, then
 * formFields.toJson() is sent to register, with separate handling for success, conflict and
 * failure responses. On a conflict the user may be offered a merge-account dialog. The
 * ActionCallback listener is told only about a successful registration.
 */
package com.quadafen.i.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadafen.auth.AuthState;
import com.quadafen.socialmedia.R;
import com.quadafen.auth.SessionManager;
import com.quadafen.i.exception.SdkException;
import com.quadafen.i.listener.ActionCallback;
import com.quadafen.i.listener.ServerResponseCallback;
import com.quadafen.i.c.form.CustomContent;
import com.quadafen.i.c.form.FormEntry;
import com.quadafen.i.c.form.FormField;
import com.quadafen.i.c.form.FormField.FieldCategory;
import com.quadafen.i.c.form.ProfileForm;
import com.quadafen.i.c.style.DialogTheme;
import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.Utility;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the registration UI. The registration form is generated from the given field
 * configuration.
 *
 */
public class RegistrationDialog extends BaseDialog {

    private static final String TAG = "RegistrationDialog";

    /**
     * The same entries are filled by the constructor, get their input views in onCreate, and are
     * read and serialized in submitForm.
     */
    private ProfileForm formFields;
    private TextView privacyPolicyText;
    private Button submitButton;
    private ActionCallback registrationListener;
    /**
     * Supplies the session token used both to filter Country and City and as the form's country
     * code, and performs register, blockRegistration and mergeTwitterAccount.
     */
    private SessionManager registrationClient;
    private DialogViewFactory viewFactory;
    private CustomContent brandInfo;

    /**
     * The braces sit in character classes, so this regex matches the literal text {brand}.
     */
    private static final String BRAND_PATTERN = "[{]brand[}]";

    /**
     * Create Registration UI given a configuration list and display theme
     *
     * @param config
     * @param client
     * @param activity
     * @param theme
     * @param brandInfo
     * @throws JSONException
     */
    public RegistrationDialog(JSONArray config, SessionManager client, Activity activity,
        DialogTheme theme, CustomContent brandInfo) throws JSONException {
        // BaseDialog swaps a null theme for a default one, so getThemeConfig at the end of the
        // constructor is never null.
        super(activity, theme);

        // List of fields to submit to the server
        this.registrationClient = client;
        this.brandInfo = brandInfo;
        this.formFields = new ProfileForm();

        // Turn config array into List of FormEntries
        for (int i = 0; i < config.length(); i++) {
            // Each entry must hold Field, Label and Required with matching types. A missing or
            // mistyped key throws JSONException and aborts construction, except that
            // AgreementTerms rows only need Field.
            JSONObject entry = config.getJSONObject(i);

            String fieldName = entry.getString("Field");
            // The match ignores case, so agreementterms is skipped too. The agreement text is
            // added separately in onCreate.
            if (fieldName.equalsIgnoreCase("AgreementTerms")) {
                SocialLog.debug(TAG, "Skipping Agreement Terms (AgreementTerms)");
                continue;
            }
            String label = entry.getString("Label");
            boolean required = entry.getBoolean("Required");

            FormField field = FormField.valueFromString(fieldName);
            FormEntry formEntry = new FormEntry(fieldName, label, required, field, null);

            // Grouping by category decides which group title each field appears under in onCreate.
            formFields.addField(formEntry.getCategory(), formEntry);
        }
        // The factory gets BaseDialog's resolved theme, so form views match the header styling.
        viewFactory = new DialogViewFactory(activity, super.getThemeConfig());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseDialog.onCreate must run first, because it looks up the header title and body
        // container that setHeaderTitle and setBodyView use.
        super.onCreate(savedInstanceState);
        super.setHeaderTitle(getContext().getString(R.string.dialog_register_title));
        SocialLog.debug(TAG, "Building form UI");

        // Inflate the form layout
        LayoutInflater inflater = viewFactory.getInflater();
        LinearLayout formContainer = (LinearLayout) inflater
            .inflate(R.layout.dialog_body, null);

        // Reference to the container layout
        LinearLayout formLayout = (LinearLayout) formContainer
            .findViewById(R.id.form_container);

        // Only the bottom edge is padded, in pixels, leaving space below the submit button.
        formLayout.setPadding(0, 0, 0, 40);

        // For each required field from config, create a form field
        for (FieldCategory category : formFields.getCategories()) {
            // A group title is added for every category, even when all of its entries are skipped
            // below.
            Pair<TextView, View> addGroupTitle = viewFactory.addGroupTitle(category.toString());
            formLayout.addView(addGroupTitle.second);

            List<FormEntry> entries = formFields.getFields(category);
            for (FormEntry entry : entries) {
                String fieldName = entry.getFieldName();

                // Country and City are left out only when the session token equals US, ignoring
                // case. Any other token keeps them.
                if (fieldName.equals("Country") //
                    || fieldName.equals("City")) {
                    // Only US rules currently, so filter out these fields
                    if ("US".equalsIgnoreCase(registrationClient.getSessionToken())) {
                        Log.d(TAG, "Field '" + fieldName + "' is ignored");
                        continue;
                    }
                }

                FormField field = entry.getField();
                Pair<View, View> pair;
                // When a SPINNER field has no options, it falls through to default, and default
                // yields null. Any input type not listed also gives null. Both are skipped at the
                // null check, so those entries never get a view.
                switch (field.getInputType()) {
                    case EDITTEXT:
                        // For example, an EMAIL field gets TYPE_CLASS_TEXT combined with the
                        // email-address variation, and a ZIP_CODE field gets the number class.
                        int inputFlags = getInputTypeFlags(field);
                        pair = viewFactory.addInput(entry.getLabel(), inputFlags);
                        break;

                    case SPINNER:
                        String[] stringArray = getSpinnerOptions(field);
                        if (stringArray != null) {
                            pair = viewFactory.addSpinner(stringArray);
                            break;
                        }
                        // No options available: falls through to default

                    default:
                        pair = null;
                        break;

                    case DATEPICKER:
                        pair = viewFactory.addDateInput(entry.getLabel(), true);
                        break;
                }

                if (pair == null) {
                    continue;
                }

                // The input view is stored on its entry, while the wrapping view in second is what
                // goes into the layout.
                entry.setView(pair.first);

                formLayout.addView(pair.second);

            }
        }

        // An empty brand name is treated like a missing one, so the placeholder is left untouched.
        String brandName = null;
        if (brandInfo != null //
            && brandInfo.getBrandName() != null //
            && !brandInfo.getBrandName().isEmpty()) {
            brandName = brandInfo.getBrandName();
        }
        String agreementText = getContext().getString(
            R.string.dialog_register_privacy_policy_parameter_html_text);
        if (brandName != null) {
            // replaceAll substitutes every {brand} occurrence, not just the first.
            agreementText = agreementText.replaceAll(BRAND_PATTERN, brandName);
        }
        Pair<TextView, View> agreementView = viewFactory.addBlockText(agreementText);
        formLayout.addView(agreementView.second);
        privacyPolicyText = agreementView.first;
        SocialLog.debug(TAG, "Added Privacy Policy Agreement Text Block");

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the agreement text only opens something when a privacy policy URL is
                // configured.
                showPrivacyPolicy();

            }
        });

        // Add submit button for registration
        String buttonLabel = getContext()//
            .getString(R.string.dialog_register_sign_up_button_text);
        Pair<Button, View> submitPair = viewFactory.addButton(buttonLabel);

        formLayout.addView(submitPair.second);
        // The factory returns a Button in first, and it is kept so submitForm can disable and
        // re-enable it.
        submitButton = (Button) submitPair.first;
        SocialLog.debug(TAG, "Added Sign Up submit button");

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        SocialLog.info(TAG, "Constructed registration dialog components");

        // Insert inflated layout to dialog
        super.setBodyView(formContainer);
    }

    /**
     * Register a listener for registration
     *
     * @param listener
     */
    public void setRegistrationListener(ActionCallback listener) {
        // May remain null; every use checks it first.
        registrationListener = listener;
    }

    /*
     * Show a preset message dialog letting the user know there was an error trying to register.
     */
    private void showRegistrationError() {
        // Uses this dialog's theme, so the error popup matches the registration styling.
        MessageDialog dialog = new MessageDialog(getContext(), super.getThemeConfig());
        dialog.setHeaderText("Could Not Register User");
        dialog.setMessageText("Something has gone wrong. Please try registering again later.");
        dialog.show();
    }

    /*
     * Submit form values to server. If the server returns a successful response, close the dialog and notify the listener.
     */
    private void submitForm() {
        // Disabling blocks repeat taps while a request runs. The button is re-enabled after an
        // invalid email, a conflict or a failure. It stays disabled after success, when this
        // dialog is dismissed, and after the under-age path, when it is cancelled.
        submitButton.setEnabled(false);
        // The country code is set before validation and before toJson, so the submitted JSON
        // carries the current session token.
        formFields.setCountryCode(registrationClient.getSessionToken());

        if (!formFields.isEmailValid()) {
            showMessageDialog("Invalid Email", "This email is not valid.");
            submitButton.setEnabled(true);
        } else if (!isOldEnough()) {
            // User under age 13
            registrationClient.blockRegistration();
            showRegistrationError();
            cancel();
        } else {
            // Every callback below dismisses this progress dialog first, before any other popup
            // appears.
            final ProgressDialog progressDialog = new ProgressDialog(getContext(),
                AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            try {
                // Final so the conflict callback can read back the Email value the user just
                // submitted.
                final JSONObject formJson = formFields.toJson();
                registrationClient.register(formJson, new ServerResponseCallback() {

                    @Override
                    public void onSuccess(int httpStatus, String errorType, String message,
                        JSONObject body) {
                        progressDialog.dismiss();
                        // This goes through BaseDialog.dismiss, so its TaskCallback listeners get
                        // onCancel even on success, while registrationListener gets onSuccess.
                        RegistrationDialog.this.dismiss();
                        if (registrationListener != null) {
                            registrationListener.onSuccess(registrationClient);
                        }
                    }

                    @Override
                    public void onConflict(int httpStatus, String errorType, String message,
                        JSONObject body) {
                        progressDialog.dismiss();

                        // An account already exists for this email and has to be merged
                        if ((registrationClient.getState() == AuthState.USER_COMPLETING_ACCOUNT //
                            && httpStatus == 47) //
                            || errorType.equalsIgnoreCase("LinkTwitterAccountNeeded")) {
                            try {
                                // Get the user JUST inputted email
                                String email = formJson.getString("Email");
                                SocialLog.debug(TAG,
                                    "Showing merge twitter account dialog for " + email);
                                showMergeAccountDialog(email);
                            } catch (JSONException e) {
                                SocialLog.warn(TAG,
                                    "Was somehow unable to obtain the user inputted email");
                                showRegistrationError();
                            }
                        } else { // Show other response messages as dialog popups
                            // Only EmailTaken gets the extra hint, appended after a blank line.
                            if (errorType.equalsIgnoreCase("EmailTaken")) {
                                message += "\n\n" + getContext()
                                    .getString(R.string.dialog_register_email_taken_append);
                            }
                            // The error type becomes the title, for example EmailTaken is shown as
                            // Email Taken.
                            showMessageDialog(Utility.splitCamelCase(errorType), message);
                        }
                        submitButton.setEnabled(true);
                    }

                    @Override
                    public void onFail(SdkException exception) {
                        progressDialog.dismiss();
                        SocialLog
                            .warn(TAG, exception + " Code: " + exception.getErrorCode());
                        showRegistrationError();
                        submitButton.setEnabled(true);
                    }
                });
            } catch (JSONException e1) {
                SocialLog.warn(TAG,
                    "Was unable to create JSONObject to store registration form values, should not happen as we are only using JSON.put(String, String)");
            }
        }
    }

    /*
     * Check whether user is 13 or older
     */
    private boolean isOldEnough() {
        boolean oldEnough = true;
        // A form without a birthday field, or with an empty birthday value, counts as old enough.
        FormEntry birthdayField = formFields.findField(FormField.BIRTHDAY);

        if (birthdayField != null) {
            String userBirthday = birthdayField.getValue();

            if (!userBirthday.isEmpty() && isUnder13(userBirthday)) {
                oldEnough = false;
            }
        }

        return oldEnough;
    }

    /*
     * Opens a dialog showing the privacy policy page, if one is configured
     */
    private void showPrivacyPolicy() {
        if (brandInfo != null //
            && brandInfo.getPrivacyPolicyUrl() != null //
            && !brandInfo.getPrivacyPolicyUrl().isEmpty()) {
            // Nothing opens when the brand info or its URL is missing or empty.
            WebViewDialog diag = new WebViewDialog(getContext(), brandInfo.getPrivacyPolicyUrl());
            diag.show();
        }
    }

    /*
     * Show a message dialog with a link to request an account merge by email
     */
    private void showMergeAccountDialog(final String oldEmail) {
        SocialLog.debug(TAG, "User needs to merge account");
        // The link's TextView gets the click handler, and the wrapping view goes into the message
        // dialog.
        Pair<TextView, View> mergeLink = viewFactory
            .addBlockText("<a href='#'>Send a Merge Account request to my email address</a>");

        // This popup uses a default DialogTheme rather than this dialog's theme.
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setHeaderText("Account Exists");
        dialog.setMessageText(
            "This email is already taken, please verify that it is your account.");
        // It is queued before show, so MessageDialog.onCreate appends it to the body.
        dialog.addExtraView(mergeLink.second);
        dialog.setButtonText("Close");

        mergeLink.first.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                registrationClient.mergeTwitterAccount(oldEmail, new ServerResponseCallback() {
                    @Override
                    public void onSuccess(int i, String status, String message, JSONObject content) {
                        // The returned status is split at its camel case boundaries to make the
                        // title, and the message is shown with an added instruction.
                        showMessageDialog(Utility.splitCamelCase(status),
                            message + " Please connect your accounts and try signing in again.");
                    }

                    @Override
                    public void onFail(SdkException exception) {
                        showRegistrationError();
                    }

                    @Override
                    public void onConflict(int i, String code, String message,
                        JSONObject jsonObject) {
                        showRegistrationError();
                    }
                });
            }
        });

        dialog.show();
    }

    /*
     * Retrieves the input type flags for a form field type, to set on its input view
     */
    private int getInputTypeFlags(FormField field) {
        int inputType;
        switch (field) {
            case EMAIL:
                inputType = InputType.TYPE_CLASS_TEXT //
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case PASSWORD:
                inputType = InputType.TYPE_CLASS_TEXT //
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case MOBILE_PHONE:
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case ZIP_CODE:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
        }

        return inputType;
    }

    /*
     * Retrieves an arrays of strings used for Spinners
     */
    private String[] getSpinnerOptions(FormField field) {
        String[] stringArray = null;
        // -1 marks fields without an options array. Every field other than COUNTRY and GENDER
        // returns null, and onCreate then skips it.
        int resId = -1;
        switch (field) {
            case COUNTRY:
                resId = R.array.dialog_spinner_stringarray_countries;
                break;
            case GENDER:
                resId = R.array.dialog_spinner_stringarray_genders;
                break;
        }
        if (resId != -1) {
            stringArray = super.getContext().getResources().getStringArray(resId);
        }

        return stringArray;
    }

    /**
     * Expects MM/dd/yyyy. Input that does not split into exactly three parts returns false. A part
     * that is not numeric throws NumberFormatException from parseInt.
     */
    public static boolean isUnder13(String dateFormat) {
        boolean under13 = false;

        // Retrieve each substring between the '/' forwardslash
        String[] dateSubstring = dateFormat.split("/");

        // Date Format: [MM/dd/yyyy], expecting only 3 chunks of substrings
        if (dateSubstring.length == 3) {
            Calendar rightNow = Calendar.getInstance();

            // From the date element, extract the years
            int birthYear = Integer.parseInt(dateSubstring[2]);

            // With current year Y, a birth year of Y-14 or earlier is never flagged. Any year
            // after Y-13 stays flagged. Exactly Y-13 is then decided by month and day.
            if ((rightNow.get(Calendar.YEAR) - 13) <= birthYear) {
                under13 = true;

                if ((rightNow.get(Calendar.YEAR) - 13) == birthYear) {
                    // Months begin from 0/January to 11/December
                    int birthMonth = Integer.parseInt(dateSubstring[0]) - 1;

                    // For example, with the current month index 4 and birth text 03/20, birthMonth
                    // is 2, so the person has already turned 13 this year.
                    if (rightNow.get(Calendar.MONTH) > birthMonth) {
                        under13 = false;
                    } else if (rightNow.get(Calendar.MONTH) == birthMonth) {
                        int birthDay = Integer.parseInt(dateSubstring[1]);
                        // A birth day on or before today clears the flag. Someone whose
                        // thirteenth birthday is today counts as 13.
                        if (rightNow.get(Calendar.DAY_OF_MONTH) >= birthDay) {
                            under13 = false;
                        }

                    }
                }
            }
        }

        // Being under 13 only blocks registration through isOldEnough when a birthday was entered.
        return under13;
    }
}
