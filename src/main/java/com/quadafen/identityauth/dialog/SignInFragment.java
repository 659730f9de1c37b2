/*
 * Builds a sign-in form inside the body of the base dialog and forwards each user action to a
 * SignInActions listener. onCreateView adds the email and password inputs, two HTML text blocks
 * and a button through FormRowFactory. onViewCreated then wires their clicks, so the fields must
 * already exist by then. Sign-in and password-reset requests pass a StatusCallback, whose results
 * become alerts or a scheduled dismissal. Field text is kept across recreation through the
 * saved-instance Bundle.
 */
package com.quadafen.identityauth.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadafen.identityauth.R;
import com.quadafen.identityauth.result.AuthException;
import com.quadafen.identityauth.util.Logger;

/**
 * Dialog box for signing in users
 */
public class SignInFragment extends VipDialogFragment {

    public static final String TAG = SignInFragment.class.getSimpleName();
    private static final String STATE_EMAIL_KEY = "STATE_EMAIL";
    private static final String STATE_PASSWORD_KEY = "STATE_PASSWORD";
    /**
     * Must be set through setListener before any row is clicked, since signIn, signUp and
     * resetPassword call it without a null check.
     */
    SignInActions listener;
    EditText emailField;
    EditText passwordField;
    TextView forgotPasswordView;
    TextView signUpView;
    Button signInButton;
    /**
     * Holds the callback of the latest sign-in or reset request; each new request replaces it.
     */
    StatusCallback pendingCallback;
    private FormRowFactory viewFactory;

    /**
     * Interface for communicating the dialog's actions, abstracted to keep the fragment a dumb UI shell
     */
    public interface SignInActions {
        /**
         * When called from this fragment, both strings are non-empty because signIn returns early
         * otherwise.
         */
        void signIn(FragmentActivity activity, String email, String password,
                StatusCallback listener);

        void signUp(FragmentActivity activity);

        void resetPassword(FragmentActivity activity, String email, StatusCallback listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText(getString(R.string.vip_dialog_signin_title));
    }

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Rebuilt with each new inflater so rows are inflated from the current view's context.
        viewFactory = new FormRowFactory(inflater);
        // The base view must contain body_container; the form layout is attached there, and
        // form_container is then looked up from the whole wrapper.
        View wrapperView = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup bodyView = (ViewGroup) wrapperView.findViewById(R.id.body_container);
        inflater.inflate(R.layout.vip_dialog_form, bodyView, true);
        ViewGroup formContainerView = (ViewGroup) wrapperView.findViewById(R.id.form_container);

        // Email field
        String emailFieldHint = getString(R.string.vip_dialog_sign_in_edittext_email_hint);
        // The container only supplies layout parameters because the factory inflates without
        // attaching. Each wrapper is therefore added to the form explicitly, and the addView order
        // sets the on-screen order.
        Pair<EditText, LinearLayout> emailFieldPair = viewFactory
                .addInput(emailFieldHint,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, container);
        formContainerView.addView(emailFieldPair.second);
        emailField = emailFieldPair.first;

        // Password field
        String passwordFieldHint = getString(R.string.vip_dialog_sign_in_edittext_password_hint);
        Pair<EditText, LinearLayout> passwordFieldPair = viewFactory
                .addInput(passwordFieldHint,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, container);
        formContainerView.addView(passwordFieldPair.second);
        passwordField = passwordFieldPair.first;

        // Forgot password text
        String forgotPasswordText = getString(R.string.vip_dialog_sign_in_forgot_password_html_text);
        // The string is HTML, which addBlockText renders with Html.fromHtml; the whole text view
        // is the click target for a password reset.
        Pair<TextView, LinearLayout> textPair = viewFactory.addBlockText(forgotPasswordText, container);
        formContainerView.addView(textPair.second);
        forgotPasswordView = textPair.first;

        // Block text
        String fblockText = getString(R.string.vip_dialog_sign_in_sign_up_html_text);
        Pair<TextView, LinearLayout> fblockTextPair = viewFactory.addBlockText(fblockText, container);
        formContainerView.addView(fblockTextPair.second);
        signUpView = fblockTextPair.first;

        // Sign in button
        String buttonText = getString(R.string.vip_dialog_sign_in_button_text);
        Pair<Button, LinearLayout> buttonPair = viewFactory.addButton(buttonText, container);
        formContainerView.addView(buttonPair.second);
        signInButton = buttonPair.first;
        Logger.debug(TAG, "Added submit button");
        Logger.info(TAG, "Constructed sign in dialog components");
        return wrapperView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signInButton.setText(R.string.vip_dialog_sign_in_button_text);
        // Listeners are attached here instead of in onCreateView, once every field reference has
        // been assigned.
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        signUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The Bundle is non-null only when the fragment is recreated, and it carries the values
        // written in onSaveInstanceState below.
        if (savedInstanceState != null) {
            emailField.setText(savedInstanceState.getString(STATE_EMAIL_KEY));
            passwordField.setText(savedInstanceState.getString(STATE_PASSWORD_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the email and the password text are stored, so a rotation does not clear either
        // field.
        outState.putString(STATE_EMAIL_KEY, emailField.getText().toString());
        outState.putString(STATE_PASSWORD_KEY, passwordField.getText().toString());
    }

    public void setListener(SignInActions theListener) {
        listener = theListener;
    }

    /**
     * Attempts to categorize and show an appropriate alert if data is invalid, otherwise proceeds
     * with submit.
     */
    void signIn() {
        // The button stays disabled until validation fails or onResult arrives, which blocks
        // repeated submissions. onReady does not re-enable it because the dialog is being
        // dismissed.
        signInButton.setEnabled(false);
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        // Email is checked first, so when both fields are empty only the empty-email alert
        // appears.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            if (TextUtils.isEmpty(email)) {
                showAlertWithResIds(R.string.vip_dialog_empty_email, R.string.vip_dialog_invalid_email);
            } else if (TextUtils.isEmpty(password)) {
                showAlertWithResIds(R.string.vip_dialog_empty_password, R.string.vip_dialog_invalid_password);
            }
            signInButton.setEnabled(true);
            return;
        }

        pendingCallback = new StatusCallback() {
            @Override public void onReady() {
                // A ready status ends the dialog through the base class's scheduled dismissal.
                scheduleDismiss();
            }

            @Override
            public void onResult(AuthException authException) {
                signInButton.setEnabled(true);
                // For example, code 101 shows the exception's message under the sign-in-failed
                // title. Codes 201 to 203 show nothing, 503 shows the email-not-verified alert,
                // and any other code shows the generic error.
                switch (authException.getCode()) {
                    case 101:
                        showAlertWithTitleRes(
                                R.string.vip_dialog_sign_in_failed_title, authException.getLocalizedMessage());
                        break;
                    // These codes show no alert here
                    case 201:
                    case 202:
                    case 203:
                        break;
                    case 503:
                        showAlertWithResIds(
                                R.string.vip_dialog_email_not_verified_title,
                                R.string.vip_dialog_email_not_verified_body);
                        break;
                    default:
                        showGenericError();
                }
            }
        };
        listener.signIn(getActivity(), email, password, pendingCallback);
    }

    void signUp() {
        // The dismissal is scheduled before handing off, so the sign-up flow replaces this dialog.
        scheduleDismiss();
        listener.signUp(getActivity());
    }

    void resetPassword() {
        String email = emailField.getText().toString();
        // An empty email shows the invalid-email alert under the reset title, and no request is
        // sent.
        if (TextUtils.isEmpty(email)) {
            showAlertWithResIds(R.string.vip_dialog_reset_title, R.string.vip_dialog_invalid_email);
        } else {
            pendingCallback = new StatusCallback() {
                @Override public void onReady() {
                    // no op
                }

                @Override
                public void onResult(AuthException authException) {
                    // Every reset result, whether success or failure, is reported through the
                    // exception's localized message under the reset title.
                    showAlertWithTitleRes(R.string.vip_dialog_reset_title, authException.getLocalizedMessage());
                }
            };
            listener.resetPassword(getActivity(), email, pendingCallback);
        }
    }
}
