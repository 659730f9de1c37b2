/*
 * Builds and runs a sign-up form dialog from a list of provider field descriptions passed in its
 * arguments. onCreate turns each recognised field description into a FormField grouped by category
 * in a FieldCollection. onCreateView renders each category as a titled group of inputs, then adds
 * a policy text block with clickable links and a sign-up button, while the view state hooks save
 * and restore each field's text or spinner position. On submit, the email and age checks run
 * first; then each field is checked for presence and pattern and copied into a
 * ProviderAuthRequest's user data and a LoginRequest, which go to the RegisterListener with a
 * callback that dismisses the dialog or shows an alert. setListener must be called before the
 * button is pressed, since submit calls the listener directly.
 */
package com.quadafen.identityauth.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadafen.identityauth.R;
import com.quadafen.identityauth.model.form.FieldCollection;
import com.quadafen.identityauth.model.form.FormField;
import com.quadafen.identityauth.model.form.InputField;
import com.quadafen.identityauth.model.gson.Error;
import com.quadafen.identityauth.model.gson.FieldError;
import com.quadafen.identityauth.model.gson.FieldsErrorResponse;
import com.quadafen.identityauth.model.gson.LoginRequest;
import com.quadafen.identityauth.model.gson.ProviderAuthRequest;
import com.quadafen.identityauth.model.gson.ProviderField;
import com.quadafen.identityauth.model.gson.UserData;
import com.quadafen.identityauth.result.AuthException;
import com.quadafen.identityauth.util.DateUtils2;
import com.quadafen.identityauth.util.Logger;
import com.quadafen.identityauth.util.SpanUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterDialog extends VipDialogFragment {

    /**
     * Argument bundle keys written by the two factory methods and read back in onCreate.
     */
    final static String INPUT_KEY = "input";
    final static String COUNTRY_CODE_KEY = "countrycode";
    final static String POLICY_KEY = "policy";
    final static String ERROR_FIELDS_KEY = "errorfields";
    final static String AUTH_REQUEST_KEY = "authrequest";
    /**
     * Joined to each field's InputField string form to build its saved-state key, so
     * onSaveInstanceState and onViewStateRestored must build keys the same way.
     */
    public final static String STATE_KEY_PREFIX = "STATE_";
    public final static String TAG = RegisterDialog.class.getSimpleName();

    /* Model Fields Keys */
    public static final String EMAIL_KEY = "email";
    public static final String PASSWORD_KEY = "password";
    public static final String FIRST_NAME_KEY = "firstName";
    public static final String LAST_NAME_KEY = "lastName";
    public static final String FULL_NAME_KEY = "fullName";
    public static final String SCREEN_NAME_KEY = "screenName";
    public static final String GENDER_KEY = "gender";
    public static final String DATE_OF_BIRTH_KEY = "dateOfBirth";
    public static final String PHONE_KEY = "phone";
    public static final String ADDRESS1_KEY = "address1";
    public static final String ADDRESS2_KEY = "address2";
    public static final String CITY_KEY = "city";
    public static final String STATE_KEY = "state";
    public static final String COUNTRY_KEY = "country";
    public static final String LOCATION_KEY = "location";
    public static final String POSTAL_CODE_KEY = "postalCode";
    /* End of Model Fields Keys */

    /* Model Fields Labels */
    public static final String FIRST_NAME_LABEL = "first name";
    public static final String FULL_NAME_LABEL = "full name";
    public static final String SCREEN_NAME_LABEL = "screen name";
    public static final String LAST_NAME_LABEL = "last name";
    public static final String DATE_OF_BIRTH_LABEL = "date of birth";
    public static final String EMAIL_FIELD = "email";
    public static final String POST_CODE_LABEL = "post code";
    /* End of Model Fields Labels */

    private static final String MARKDOWN_LINK_REGEX = "\\[([^\\]]+)]\\(([^\\)]+)\\)";
    /**
     * Fallback for isEmailFieldValid when no provider field named email has a validator; the
     * domain must end in a dot followed by two or more letters, so a domain with no dot fails.
     */
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Created in onCreateView; its add methods return a Pair of the input view (first) and the row
     * to add to the container (second).
     */
    private FormRowFactory viewFactory;
    /**
     * Filled in onCreate; the same instance drives view building, state save and restore, and
     * submit.
     */
    FieldCollection form;
    private String countryCode;
    private String policyText;
    /**
     * Set only by newInstanceWithErrors; otherwise created on the first submit that passes the
     * email and age checks and reused on later submits.
     */
    ProviderAuthRequest authRequest;
    /**
     * Kept so onPause can dismiss a policy page that is still showing.
     */
    private WebViewDialog policyDialog;
    /**
     * Field descriptions from the arguments, also searched by isEmailFieldValid and
     * addFieldErrors.
     */
    private List<ProviderField> providerFields;
    RegisterListener registerListener;
    Button submitButton;
    /**
     * Replaced on every submit that gets past the email check and the age check.
     */
    StatusCallback authCallback;

    /**
     * Packs the inputs into arguments so they survive fragment recreation; onCreate then builds
     * one form field per recognised provider field.
     */
    public static RegisterDialog newInstance(String countryCode, String policyText, ArrayList<ProviderField> fields) {
        Bundle b = new Bundle();
        b.putParcelableArrayList(INPUT_KEY, fields);
        b.putString(COUNTRY_CODE_KEY, countryCode);
        b.putString(POLICY_KEY, policyText);

        RegisterDialog dialog = new RegisterDialog();
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * Used to show the form again after a rejection: onCreate builds fields only for names in the
     * error response, and the passed authRequest is reused, so values set on it earlier stay
     * unless a shown field overwrites them.
     */
    public static RegisterDialog newInstanceWithErrors(String countryCode, String policyText, ArrayList<ProviderField> fields, FieldsErrorResponse errorFields, ProviderAuthRequest authRequest) {
        Bundle b = new Bundle();
        b.putString(COUNTRY_CODE_KEY, countryCode);
        b.putString(POLICY_KEY, policyText);
        b.putParcelableArrayList(INPUT_KEY, fields);
        b.putParcelable(ERROR_FIELDS_KEY, errorFields);
        b.putParcelable(AUTH_REQUEST_KEY, authRequest);

        RegisterDialog dialog = new RegisterDialog();
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText(getString(R.string.vip_dialog_register_title));

        form = new FieldCollection();

        providerFields = getArguments().getParcelableArrayList(INPUT_KEY);

        // Bundle.getString with a default also returns the default when the stored value is null,
        // so countryCode and policyText are never null from here on.
        countryCode = getArguments().getString(COUNTRY_CODE_KEY, "US");
        policyText = getArguments().getString(POLICY_KEY, "");
        authRequest = getArguments().getParcelable(AUTH_REQUEST_KEY);
        FieldsErrorResponse fieldErrors = getArguments().getParcelable(ERROR_FIELDS_KEY);

        // Without an error response, every provider field is offered. With one, only the fields
        // named in its errors are added, and a response with no field-error list leaves the form
        // empty.
        if (fieldErrors == null) {
            for (ProviderField field : providerFields) {
                addField(field, field.getName());
            }
        } else {
            List<FieldError> errorResponses = fieldErrors.getFieldErrors();
            if (fieldErrors.getFieldErrors() != null) {
                for (FieldError errorResponse : errorResponses) {
                    addFieldErrors(errorResponse.getErrors(), errorResponse.getField());
                }
            }
        }
    }

    @Override
    public @NonNull
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each row comes from the factory and is appended to form_container, which the inflated
        // vip_dialog_form layout places inside the base dialog's body container.
        viewFactory = new FormRowFactory(inflater);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup bodyContainer = (ViewGroup) rootView.findViewById(R.id.body_container);
        inflater.inflate(R.layout.vip_dialog_form, bodyContainer, true);
        ViewGroup formContainer = (ViewGroup) rootView.findViewById(R.id.form_container);
        rootView.setFocusableInTouchMode(true);
        // Each category gets a title, localized for ACCOUNT and PROFILE and the enum's string form
        // otherwise, followed by its fields.
        for (InputField.FieldCategory category : form.getCategories()) {
            String catName = category.toString();
            switch (category) {

                case ACCOUNT:
                    catName = getString(R.string.vip_category_account);
                    break;

                case PROFILE:
                    catName = getString(R.string.vip_category_profile);
                    break;
            }

            formContainer.addView(viewFactory.addGroupTitle(catName, container).second);
            for (FormField field : form.getFields(category)) {
                String key = field.getName();
                // Fields named exactly "Country" or "City" (case-sensitive) are not rendered when
                // the country code is US in any letter case, so they get no view.
                if ((key.equals("Country") || key.equals("City")) && "US".equalsIgnoreCase(countryCode)) {
                    Log.d(TAG, "Field '" + key + "' is ignored");
                    continue;
                }

                InputField input = field.getInputField();
                Pair<View, ViewGroup> pair = null;
                switch (input.getInputType()) {
                    case EDITTEXT:
                        int flags = getInputFlags(input);
                        pair = viewFactory.addInput(field.getLabel(), flags, container);
                        // Focus is requested only if nothing focusable is in the container yet, so
                        // normally just the first text input gets it.
                        if (!formContainer.hasFocusable()) {
                            pair.first.requestFocus();
                        }
                        break;

                    case DATEPICKER:
                        pair = viewFactory.addDateInput(field.getLabel(), true, container);
                        break;

                    case SPINNER:
                        // Spinner rows appear only for input types that have an options array; any
                        // other spinner type gets no row.
                        String[] items = getSpinnerOptions(input);
                        if (items != null) {
                            pair = viewFactory.addSpinner(items, container);
                        }
                        break;
                }
                // Binding the input view to the field is what lets save, restore and submit read
                // its value later.
                if (pair != null) {
                    field.setView(pair.first);
                    formContainer.addView(pair.second);
                }
            }
        }

        // The policy text and button are added after every category, so they always end the form.
        addPolicyText(formContainer);
        addSignUpButton(formContainer);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the policy page whenever this dialog pauses, but only if it is visible.
        dismissPolicy();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Reads each value back under the same key onSaveInstanceState used; text and date fields
        // get their string, and spinners get their position, which is 0 if absent.
        if (savedInstanceState != null) {
            for (FormField field : form.getAllFields()) {
                InputField in = field.getInputField();
                View v = field.getView();
                String key = STATE_KEY_PREFIX + in;

                switch (in.getInputType()) {
                    case EDITTEXT:
                    case DATEPICKER:
                        String sValue = savedInstanceState.getString(key);
                        // Date rows are cast to EditText here, so addDateInput must return an
                        // EditText as its input view.
                        EditText editText = (EditText) v;
                        editText.setText(sValue);
                        break;

                    case SPINNER:
                        int pos = savedInstanceState.getInt(key);
                        Spinner spinner = (Spinner) v;
                        spinner.setSelection(pos);
                        break;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes one entry per field keyed by the prefix plus its InputField, so two fields with
        // the same InputField share a key and the later one's value is the one kept.
        for (FormField field : form.getAllFields()) {
            InputField in = field.getInputField();
            View v = field.getView();
            String key = STATE_KEY_PREFIX + in;
            switch (in.getInputType()) {
                case EDITTEXT:
                case DATEPICKER:
                    EditText editText = (EditText) v;
                    outState.putString(key, editText.getText().toString());
                    break;

                case SPINNER:
                    Spinner spinner = (Spinner) v;
                    outState.putInt(key, spinner.getSelectedItemPosition());
                    break;
            }
        }
    }

    public void setListener(RegisterListener listener) {
        registerListener = listener;
    }

    /**
     * Keeps the button in submitButton, which submit disables on entry and the alert paths enable
     * again.
     */
    private void addSignUpButton(ViewGroup container) {
        String signUpButtonText = getString(R.string.vip_dialog_register_sign_up_button_text);
        Pair<View, ViewGroup> btnPair = viewFactory.addButton(signUpButtonText, null);
        container.addView(btnPair.second);
        submitButton = (Button) btnPair.first;
        Logger.debug(TAG, "Added Sign Up submit button");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Replaces each markdown link in the policy text with its visible text and records the
     * text/target pairs, then makes each visible text open its target; "Accept [terms](t1)" shows
     * as "Accept terms", and tapping "terms" opens t1.
     */
    private void addPolicyText(ViewGroup container) {
        Pattern markdownLink = Pattern.compile(MARKDOWN_LINK_REGEX);
        Matcher matcher = markdownLink.matcher(policyText);
        String policyProcessed = policyText;
        final List<Pair<String, String>> links = new ArrayList<>();
        // The matcher scans the original policyText, so a link repeated verbatim is found twice:
        // the second replace changes nothing, but a second pair is recorded.
        while (matcher.find()) {
            String replace = matcher.group(0);
            policyProcessed = policyProcessed.replace(replace, matcher.group(1));
            links.add(new Pair<>(matcher.group(1), matcher.group(2)));
        }

        Pair<View, ViewGroup> pair = viewFactory.addBlockText(policyProcessed, null);
        container.addView(pair.second);
        TextView body = (TextView) pair.first;

        SpannableString clickableString = new SpannableString(policyProcessed);
        for (final Pair<String, String> link : links) {
            // SpanUtils locates the link text inside the processed string to place the span; which
            // occurrence it marks is decided there.
            SpanUtils.applyClickableSpan(clickableString, policyProcessed, new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            showPolicy(link.second);
                        }
                    },
                    link.first);
        }
        body.setText(clickableString);
        // LinkMovementMethod is what delivers taps on the ClickableSpans to their onClick.
        body.setMovementMethod(LinkMovementMethod.getInstance());
        Logger.debug(TAG, "Added Privacy Policy Agreement Text Block");
    }

    @Override
    protected void showGenericError() {
        // Shows the registration error title with a fixed body; showError below uses the same
        // title with a given message.
        showAlert(getString(R.string.vip_dialog_registration_error_title),
                getString(R.string.vip_dialog_registration_error_body));
    }


    protected void showError(final String message) {
        showAlert(getString(R.string.vip_dialog_registration_error_title),
                message);
    }

    /**
     * Order matters: email format is checked first, then age, and only then is each field checked
     * and copied. An underage birthday notifies the listener, shows the generic error and cancels
     * the dialog, with submitButton left disabled.
     */
    void submit() {
        boolean submitFlag = true;
        // Disabled to block repeat taps; each failure alert and onResult enable it again, while
        // onReady dismisses the dialog instead.
        submitButton.setEnabled(false);
        form.setCountryCode(countryCode);

        if (!isEmailFieldValid()) {
            String alertTitle = getString(R.string.vip_dialog_field_not_valid_title);
            String alertMessage = getString(R.string.vip_dialog_field_not_valid_body);
            showAlert(String.format(alertTitle, EMAIL_FIELD),
                    String.format(alertMessage, EMAIL_FIELD));
            submitButton.setEnabled(true);
        } else if (isAgeAllowed()) {
            authCallback = new StatusCallback() {
                @Override
                public void onReady() {
                    scheduleDismiss();
                }

                @Override
                public void onResult(AuthException result) {
                    // For code 102 the exception's own message is shown to the user; any other
                    // code is logged and replaced by the generic registration error.
                    if (result.getCode() == 102) {
                        showError(result.getLocalizedMessage());
                    } else {
                        Logger.warning(TAG, result + " Code: " + result.getCode());
                        showGenericError();
                    }
                    submitButton.setEnabled(true);
                }
            };
            LoginRequest signUpRequest = new LoginRequest();
            UserData userData = new UserData();

            // A reused request keeps its earlier user data, so only fields present in this form
            // overwrite values.
            if (authRequest == null) {
                authRequest = ProviderAuthRequest.create(getContext(), null, userData);
            }

            for (FormField field : form.getAllFields()) {
                // Breaking out leaves earlier fields already copied into authRequest's user data,
                // but the cleared submitFlag keeps the request from being sent; the check that
                // failed has already shown its alert and enabled the button.
                if (checkMissingField(field)) {
                    submitFlag = false;
                    break;
                }

                if (!validateField(field)) {
                    submitFlag = false;
                    break;
                }
                // Both key-style and label-style names are accepted, and names matching no case
                // are validated but not copied. The password goes only to the sign-up request, and
                // the email goes to both requests.
                switch (field.getName()) {
                    case EMAIL_KEY:
                        String emailValue = field.getValue();
                        authRequest.getUserData().setEmail(emailValue);
                        signUpRequest.setEmail(emailValue);
                        break;
                    case PASSWORD_KEY:
                        signUpRequest.setPassword(field.getValue());
                        break;
                    case FIRST_NAME_KEY:
                        authRequest.getUserData().setFirstName(field.getValue());
                        break;
                    case LAST_NAME_KEY:
                        authRequest.getUserData().setLastName(field.getValue());
                        break;
                    case FULL_NAME_KEY:
                        authRequest.getUserData().setFullName(field.getValue());
                        break;
                    case SCREEN_NAME_KEY:
                        authRequest.getUserData().setScreenName(field.getValue());
                        break;
                    case GENDER_KEY:
                        authRequest.getUserData().setGender(field.getValue());
                        break;
                    // An empty date, or one that fails to parse, leaves the birth-date fields
                    // unset. Otherwise year y, month M and day d are joined as y-M-d without zero
                    // padding and stored with the month, year, the over-13 flag and the computed
                    // age.
                    case DATE_OF_BIRTH_KEY:
                        String dobValue = field.getValue();
                        if (dobValue == null || TextUtils.isEmpty(dobValue)) {
                            break;
                        }
                        int y, M, d;
                        Map<String, Integer> mapParsedDate = null;
                        try {
                            mapParsedDate = DateUtils2.parseDateParts(getContext(), dobValue);
                            // Unboxing assumes the parsed map holds all three keys; calculateAge
                            // treats the month as 1-based.
                            y = mapParsedDate.get("KEY_YEAR");
                            M = mapParsedDate.get("KEY_MONTH");
                            d = mapParsedDate.get("KEY_DAY");
                        } catch (ParseException e) {
                            break;
                        }
                        String date = y + "-" + M + "-" + d;
                        authRequest.getUserData().setDateOfBirth(date);
                        authRequest.getUserData().setMonth(M);
                        authRequest.getUserData().setYear(y);
                        authRequest.getUserData().setOver13(!isUnder13(dobValue));
                        authRequest.getUserData().setAge(calculateAge(y, M, d));
                        break;
                    case PHONE_KEY:
                        authRequest.getUserData().setPhone(field.getValue());
                        break;
                    case ADDRESS1_KEY:
                        authRequest.getUserData().setAddress1(field.getValue());
                        break;
                    case ADDRESS2_KEY:
                        authRequest.getUserData().setAddress2(field.getValue());
                        break;
                    case CITY_KEY:
                        authRequest.getUserData().setCity(field.getValue());
                        break;
                    case STATE_KEY:
                        authRequest.getUserData().setState(field.getValue());
                        break;
                    case COUNTRY_KEY:
                        authRequest.getUserData().setCountry(field.getValue());
                        break;
                    case LOCATION_KEY:
                        authRequest.getUserData().setLocation(field.getValue());
                        break;
                    case POSTAL_CODE_KEY:
                        authRequest.getUserData().setPostalCode(field.getValue());
                        break;
                    case FIRST_NAME_LABEL:
                        authRequest.getUserData().setFirstName(field.getValue());
                        break;
                    case SCREEN_NAME_LABEL:
                        authRequest.getUserData().setScreenName(field.getValue());
                        break;
                    case FULL_NAME_LABEL:
                        authRequest.getUserData().setFullName(field.getValue());
                        break;
                    case LAST_NAME_LABEL:
                        authRequest.getUserData().setLastName(field.getValue());
                        break;
                    case DATE_OF_BIRTH_LABEL:
                        // Same handling as the dateOfBirth key, for a field named by its label.
                        String dobValue2 = field.getValue();
                        if (dobValue2 == null || TextUtils.isEmpty(dobValue2)) {
                            break;
                        }
                        int yu, Mu, du;
                        Map<String, Integer> mapParsedDate2 = null;
                        try {
                            mapParsedDate2 = DateUtils2.parseDateParts(getContext(), dobValue2);
                            yu = mapParsedDate2.get("KEY_YEAR");
                            Mu = mapParsedDate2.get("KEY_MONTH");
                            du = mapParsedDate2.get("KEY_DAY");
                        } catch (ParseException e) {
                            break;
                        }
                        String date2 = yu + "-" + Mu + "-" + du;
                        authRequest.getUserData().setDateOfBirth(date2);
                        authRequest.getUserData().setMonth(Mu);
                        authRequest.getUserData().setYear(yu);
                        authRequest.getUserData().setOver13(!isUnder13(dobValue2));
                        authRequest.getUserData().setAge(calculateAge(yu, Mu, du));
                        break;
                    case POST_CODE_LABEL:
                        authRequest.getUserData().setPostalCode(field.getValue());
                        break;
                }
            }

            if (submitFlag) {
                // Policy acceptance is set only when the request is actually handed to the
                // listener.
                authRequest.getUserData().setPolicyAccepted(true);
                registerListener.onSubmit(getActivity(), authRequest, signUpRequest, authCallback);
            }

        } else {
            registerListener.onUnderage();
            showGenericError();
            getDialog().cancel();
        }
    }

    boolean validateField(FormField field) {
        boolean validatedSuccess = true;
        String validateTo = field.getErrorMessage();

        // The field's error-message value is used as a regular expression that the whole value
        // must match; an empty or null one skips the check.
        if (!TextUtils.isEmpty(validateTo) && !field.getValue().matches(validateTo)) {
            String alertTitle = getString(R.string.vip_dialog_field_not_valid_title);
            String alertMessage = getString(R.string.vip_dialog_field_not_valid_body);
            showAlert(String.format(alertTitle, field.getLabel()),
                    String.format(alertMessage, field.getLabel()));
            submitButton.setEnabled(true);
            validatedSuccess = false;
        }

        return validatedSuccess;
    }

    boolean checkMissingField(FormField field) {
        boolean missingField = false;
        // Only required fields are checked; a null or empty value counts as missing and triggers
        // an alert naming the field's label.
        if (field.isRequired() && (TextUtils.isEmpty(field.getValue()))) {
            missingField = true;
            showError(String.format(getString(R.string.vip_missing_field), field.getLabel()));
            submitButton.setEnabled(true);
        }

        return missingField;
    }

    /**
     * Starts from plain text: password and email add a variation, while phone and postal code
     * replace the class, so postal codes get a numeric keyboard and every other input stays plain
     * text.
     */
    int getInputFlags(InputField in) {
        int flags = InputType.TYPE_CLASS_TEXT;
        switch (in) {
            case PASSWORD:
                flags |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case PHONE:
                flags = InputType.TYPE_CLASS_PHONE;
                break;
            case EMAIL:
                flags |= InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case POSTAL_CODE:
                flags = InputType.TYPE_CLASS_NUMBER;
                break;
        }

        return flags;
    }

    /**
     * GENDER uses the genders array, COUNTRY and LOCATION share the countries array, and any other
     * input returns null, which makes onCreateView skip the row.
     */
    String[] getSpinnerOptions(InputField input) {
        int id = -1;
        switch (input) {
            case GENDER:
                id = R.array.vip_dialog_spinner_stringarray_genders;
                break;

            case COUNTRY:
                id = R.array.vip_dialog_spinner_stringarray_countries;
                break;

            case LOCATION:
                id = R.array.vip_dialog_spinner_stringarray_countries;
                break;
        }

        return (id != -1) ? getResources().getStringArray(id) : null;
    }

    boolean isUnder13(String birthday) {
        // Starts as true, so a birthday that fails to parse counts as under 13 and, through
        // isAgeAllowed, sends submit down the underage path.
        boolean isUnder = true;
        Map<String, Integer> mapParsedDate;
        try {
            mapParsedDate = DateUtils2.parseDateParts(getContext(), birthday);
            int ageToValidate = calculateAge(mapParsedDate.get("KEY_YEAR"),
                    mapParsedDate.get("KEY_MONTH"),
                    mapParsedDate.get("KEY_DAY"));
            isUnder = ageToValidate < 13;
        } catch (ParseException e) {
        }

        return isUnder;
    }

    /**
     * Subtracts the years, then takes one off when today's day of year is before the birth date's
     * day of year; born on day 200 and checked on day 150 twenty years later gives 19.
     */
    static int calculateAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Calendar months are 0-based, so the 1-based month is shifted down by one.
        dob.set(year, month - 1, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * This method Finds regex for email from providerfields and check regex with email value of FormField
     */
    boolean isEmailFieldValid() {
        // Only the first form field named email, in any letter case, is checked, and the result is
        // true if there is none. The inner loop keeps the validator of the last provider field
        // named exactly email, and a null validator falls back to EMAIL_REGEX.
        boolean isEmailValid = true;
        for (FormField field : form.getAllFields()) {
            if (field.getName().equalsIgnoreCase(EMAIL_KEY)) {
                String stringToMatch;
                String stringPattern = null;
                for (ProviderField fields : providerFields) {
                    stringPattern = fields.getName().equals(EMAIL_KEY) ? fields.getValidator() : stringPattern;
                }
                stringToMatch = field.getValue();
                Pattern pattern = Pattern.compile(stringPattern == null ? EMAIL_REGEX : stringPattern);
                Matcher matcher = pattern.matcher(stringToMatch);
                // matches() requires the whole value to fit the pattern, not just a part of it.
                isEmailValid = matcher.matches();
                break;
            }
        }
        return isEmailValid;
    }

    boolean isAgeAllowed() {
        // The age is allowed when there is no birthday field or its value is empty; otherwise the
        // date must parse to an age of 13 or more.
        boolean ageOk = true;
        FormField field = form.findField(InputField.BIRTHDAY);
        if (field != null) {
            String birthday = field.getValue();
            boolean empty = TextUtils.isEmpty(birthday);
            if (!empty) {
                ageOk = !isUnder13(birthday);
            }
        }
        return ageOk;
    }

    private void showPolicy(String url) {
        // A null or empty URL does nothing; otherwise the page opens as a child dialog and is kept
        // for dismissPolicy.
        if (!TextUtils.isEmpty(url)) {
            policyDialog = WebViewDialog.newInstance(url);
            policyDialog.show(getChildFragmentManager(), WebViewDialog.TAG);
        }
    }

    private void dismissPolicy() {
        // The reference is cleared only after a visible dialog is dismissed; a hidden one stays
        // referenced.
        if (null != policyDialog && policyDialog.isVisible()) {
            policyDialog.dismiss();
            policyDialog = null;
        }
    }

    void addField(ProviderField providerField, String key) {
        // Keys that InputField cannot map are dropped without notice; the category the new
        // FormField reports decides its group.
        InputField input = InputField.valueFromString(key);
        if (input != null) {
            FormField field = new FormField(key, providerField.getLabel(), providerField.isRequired(), providerField.getValidator(), input, null);
            form.addField(field.getCategory(), field);
        }
    }

    /**
     * Adds the provider field whose name equals the errored key, built as addField would build it.
     * The error entries are only checked for null, so a null list, or a name matching no provider
     * field, adds nothing.
     */
    void addFieldErrors(List<Error> fieldErrors, String key) {
        if (fieldErrors == null) {
            return;
        }

        ProviderField providerField = null;

        for (ProviderField providerFields : providerFields) {
            if (providerFields.getName().equals(key)) {
                providerField = providerFields;
                break;
            }
        }

        if (providerField != null) {
            InputField input = InputField.valueFromString(providerField.getName());
            if (input != null) {
                FormField field = new FormField(providerField.getName(),
                        providerField.getLabel(),
                        providerField.isRequired(),
                        providerField.getValidator(),
                        input,
                        null);
                form.addField(field.getCategory(), field);
            }
        }
    }

    /**
     * onSubmit gets the host activity, both requests and the callback whose onReady dismisses this
     * dialog and whose onResult shows an alert; onUnderage is called just before the dialog
     * cancels itself.
     */
    public interface RegisterListener {
        void onSubmit(FragmentActivity activity, ProviderAuthRequest providerAuthRequest, LoginRequest signUpRequest, StatusCallback callback);

        void onUnderage();
    }
}
