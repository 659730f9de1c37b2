/*
 * Shows an email and password sign-in form and hands the work to SessionManager. onCreate builds
 * the rows through DialogViewFactory in this order: email, password, forgot-password text, sign-up
 * text, submit button. It wires the two texts and the button to resetPassword, signUp and submit.
 * submit validates both fields and calls signInWithEmail while a progress dialog shows, mapping
 * failures to message dialogs; on success it dismisses this dialog and notifies the listener set
 * through setListener. signUp closes the dialog and starts account creation with the fallback
 * listener, and resetPassword requests a reset email for the typed address.
 */
package com.quadafen.i.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadafen.auth.R;
import com.quadafen.i.c.form.SignInStatus;
import com.quadafen.i.c.style.DialogTheme;
import com.quadafen.i.exception.ApiException;
import com.quadafen.i.exception.SdkException;
import com.quadafen.i.listener.ActionCallback;
import com.quadafen.i.listener.ServerResponseCallback;
import com.quadafen.i.util.SocialLog;
import com.quadafen.auth.SessionManager;

import org.json.JSONObject;

public class SignInDialog extends BaseDialog {
    private static final String TAG = "SignInDialog";
    private static final String EMPTY_EMAIL_TITLE = "Empty Email";
    private static final String EMPTY_PASSWORD_TITLE = "Empty Password";
    private static final String SIGN_IN_ERROR_TITLE = "Could Not Sign In";
    private static final String RESET_PASSWORD_TITLE = "Reset Password";
    private static final String GENERIC_ERROR_MESSAGE = "Something has gone wrong. Please try logging in again later.";
    private static final String INVALID_EMAIL_MESSAGE = "Please enter a valid Email Address";
    private static final String INVALID_PASSWORD_MESSAGE = "Please enter a valid Password";

    private LinearLayout formContainer;
    private LinearLayout bodyLayout;
    private DialogViewFactory viewFactory;
    private SessionManager authClient;
    private EditText emailInput;
    private EditText passwordInput;
    private TextView forgotPasswordView;
    private TextView signUpView;
    private Button submitButton;
    /**
     * Called only after a successful sign-in in submit. It may be null, and then success just
     * closes the dialogs.
     */
    private ActionCallback listener;
    /**
     * Passed to createAccount by signUp, which replaces it with a no-op callback if it is null.
     */
    private ActionCallback fallbackListener;
    /**
     * Used for the LayoutInflater and passed to signInWithEmail and createAccount.
     */
    private Activity activity2;

    public SignInDialog(SessionManager authClient, Activity activity, DialogTheme theme, ActionCallback fallbackListener) {
        super(activity, theme);
        this.authClient = authClient;
        this.activity2 = activity;
        this.fallbackListener = fallbackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setHeaderTitle(getContext().getString(R.string.dialog_signin_title));

        SocialLog.debug(TAG, "Constructing sign in dialog components");
        LayoutInflater layoutInflater = LayoutInflater.from(activity2);
        // The factory styles its rows with the theme returned by getThemeConfig, so each row
        // follows the dialog's theme.
        this.viewFactory = new DialogViewFactory(layoutInflater, super.getThemeConfig());

        this.bodyLayout = (LinearLayout) layoutInflater.inflate(R.layout.dialog_body, null);

        this.formContainer = (LinearLayout) bodyLayout.findViewById(R.id.form_container);
        // Only top padding is set, in pixels, as setPadding takes pixel values.
        formContainer.setPadding(0, 40, 0, 0);

        String emailHint = getContext().getString(R.string.dialog_sign_in_edittext_email_hint);
        // The Pair type arguments are chosen here: addInput returns the EditText first and its
        // LinearLayout second.
        Pair<EditText, LinearLayout> emailPair = this.viewFactory.addInput(emailHint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        formContainer.addView(emailPair.second);
        emailInput = emailPair.first;
        SocialLog.debug(TAG, "Added email input");

        String passwordHint = getContext().getString(R.string.dialog_sign_in_edittext_password_hint);
        Pair<EditText, LinearLayout> passwordPair = this.viewFactory.addInput(passwordHint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        formContainer.addView(passwordPair.second);
        passwordInput = passwordPair.first;

        String forgotPasswordText = getContext().getString(R.string.dialog_sign_in_forgot_password_html_text);
        // addBlockText renders this string as HTML. A click anywhere on the TextView, not only on
        // link text, calls resetPassword.
        Pair<TextView, LinearLayout> forgotPasswordPair = this.viewFactory.addBlockText(forgotPasswordText);
        formContainer.addView(forgotPasswordPair.second);
        forgotPasswordView = forgotPasswordPair.first;
        SocialLog.debug(TAG, "Added password input");

        String signUpText = getContext().getString(R.string.dialog_sign_in_sign_up_html_text);
        Pair<TextView, LinearLayout> signUpPair = this.viewFactory.addBlockText(signUpText);
        formContainer.addView(signUpPair.second);
        signUpView = signUpPair.first;

        SocialLog.debug(TAG, "Added signup input");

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

        String buttonText = getContext().getString(R.string.dialog_sign_in_button_text);
        Pair<Button, LinearLayout> buttonPair = this.viewFactory.addButton(buttonText);
        formContainer.addView(buttonPair.second);
        submitButton = buttonPair.first;

        SocialLog.debug(TAG, "Added submit button");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The fields used by submit, signUp and resetPassword are set only during onCreate, and
        // the assembled body is handed over here.
        setBodyView(bodyLayout);
        SocialLog.info(TAG, "Constructed sign in dialog components");
    }

    /**
     * The button is disabled first so a second tap cannot start another sign-in while one is
     * pending. Every path except success re-enables it.
     */
    private void submit () {
        submitButton.setEnabled(false);
        final String username = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Only zero-length fields are rejected here, so a field holding only spaces passes.
        if (!username.isEmpty() && !password.isEmpty()) {
            final ProgressDialog progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            // The anonymous callback's authClient parameter shadows the field, so the listener
            // receives the instance reported by signInWithEmail.
            authClient.signInWithEmail(activity2, username, password, new ActionCallback() {
                @Override
                public void onSuccess(SessionManager authClient) {
                    progressDialog.dismiss();
                    // On success the progress dialog closes, then this dialog, and only after that
                    // is the listener notified.
                    SignInDialog.this.dismiss();
                    if (listener != null)
                        listener.onSuccess(authClient);
                }

                @Override
                public void onFail(SessionManager authClient, ApiException ex) {
                    progressDialog.dismiss();
                    submitButton.setEnabled(true);
                    // Code 101 shows the server's message under the sign-in error title. Code 503
                    // shows the email-not-verified status and message from SignInStatus. Any other
                    // code gets the generic error.
                    if (ex.getErrorCode() == 101)
                        showMessageDialog(SIGN_IN_ERROR_TITLE, ex.getMessage());
                    else
                        if (ex.getErrorCode() == 503)
                            showMessageDialog(SignInStatus.EMAIL_NOT_VERIFIED.getStatus(), SignInStatus.EMAIL_NOT_VERIFIED.getMessage());
                        else
                            showGenericError();
                }
            });
        }
        else {
            // When both fields are empty, only the email message is shown, because the password
            // check sits in the else branch.
            if (username.isEmpty())
                showMessageDialog(EMPTY_EMAIL_TITLE, INVALID_EMAIL_MESSAGE);
            else
                if (password.isEmpty())
                    showMessageDialog(EMPTY_PASSWORD_TITLE, INVALID_PASSWORD_MESSAGE);

            submitButton.setEnabled(true);
        }
    }

    /**
     * Swapping in an empty callback means createAccount always receives a non-null listener. The
     * field keeps the no-op for later calls.
     */
    private void signUp() {
        if (fallbackListener == null) {
            fallbackListener = new ActionCallback() {
                @Override
                public void onSuccess(SessionManager authClient) {
                }
                @Override
                public void onFail(SessionManager authClient, ApiException ex) {
                }
            };
        }

        // The sign-in dialog is closed before account creation starts, and nothing here shows it
        // again.
        dismiss();
        authClient.createAccount(activity2, fallbackListener);
    }

    private void resetPassword() {
        // The reset targets whatever is typed in the email field; the only check is that it is
        // non-empty.
        final String username = emailInput.getText().toString();

        if (username.isEmpty()) {
            showMessageDialog(RESET_PASSWORD_TITLE, INVALID_EMAIL_MESSAGE);
        }
        else {
            final ProgressDialog progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // Success and conflict both show the server's message under the reset title. Only
            // onFail falls back to the generic error.
            authClient.sendForgotPasswordEmail(username, new ServerResponseCallback() {
                @Override
                public void onSuccess(int resultStatus, String resultSubCode, String message, JSONObject result) {
                    progressDialog.dismiss();
                    showMessageDialog(RESET_PASSWORD_TITLE, message);
                }

                @Override
                public void onConflict(int resultStatus, String resultSubCode, String message, JSONObject result) {
                    progressDialog.dismiss();
                    showMessageDialog(RESET_PASSWORD_TITLE, message);
                }

                @Override
                public void onFail(SdkException ex) {
                    // The exception and its code are logged because the user sees only the generic
                    // text.
                    SocialLog.warn(TAG, ex + " Code: " + ex.getErrorCode());
                    progressDialog.dismiss();
                    showGenericError();
                }
            });
        }
    }

    /**
     * Uses the sign-in error title even when it is called from the password reset flow.
     */
    private void showGenericError() {
        MessageDialog messageDialog = new MessageDialog(getContext(), this.getThemeConfig());
        messageDialog.setHeaderText(SIGN_IN_ERROR_TITLE);
        messageDialog.setMessageText(GENERIC_ERROR_MESSAGE);
        messageDialog.show();
    }

    public ActionCallback getListener() {
        return listener;
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

}
