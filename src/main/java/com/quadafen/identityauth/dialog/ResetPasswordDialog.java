/*
 * Shows a dialog with a single field for choosing a new password as part of a reset. The reset
 * token arrives through the arguments, and the view holds a password input and a submit button
 * whose click handler is wired in onViewCreated. The typed text is saved and restored across
 * recreation under its own state key. On submit, the token, the password and a callback go to the
 * ResetListener; the callback dismisses the dialog when ready or shows a failure alert with the
 * error's message.
 */
package com.quadafen.identityauth.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quadafen.identityauth.R;
import com.quadafen.identityauth.result.AuthException2;
import com.quadafen.identityauth.util.Logger;

public class ResetPasswordDialog extends VipDialogFragment {

    public static final String RESET_TOKEN_KEY = "resettoken";
    /**
     * Key under which onSaveInstanceState stores the typed password and onViewStateRestored reads
     * it back.
     */
    private static final String PASSWORD_STATE_KEY = "STATE_PASSWORD";
    public static final String TAG = ResetPasswordDialog.class.getSimpleName();

    EditText passwordField;
    Button submitButton;
    ResetPasswordDialog.ResetListener listener;
    ResultCallback resetCallback;
    private FormRowFactory viewFactory;
    private String resetToken;

    public static ResetPasswordDialog newInstance(String resetToken) {
        Bundle b = new Bundle();
        b.putString(RESET_TOKEN_KEY, resetToken);
        ResetPasswordDialog dialog = new ResetPasswordDialog();
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setHeaderText(getString(R.string.vip_dialog_reset_title));
        Logger.debug(TAG, "Constructing reset dialog components");
        // Null if the arguments were built without the key; the token is passed to the listener
        // unchanged.
        resetToken = getArguments().getString(RESET_TOKEN_KEY);
    }

    @Override
    public
    @NonNull
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewFactory = new FormRowFactory(inflater);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup bodyContainer = (ViewGroup) rootView.findViewById(R.id.body_container);
        inflater.inflate(R.layout.vip_dialog_form, bodyContainer, true);
        ViewGroup formContainer = (ViewGroup) rootView.findViewById(R.id.form_container);

        String passwordEdittextHint = getString(R.string.vip_dialog_sign_in_edittext_new_password_hint);
        // The password variation masks the typed characters.
        Pair<View, ViewGroup> passwordNewPair =
                viewFactory.addInput(passwordEdittextHint, InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD, container);
        formContainer.addView(passwordNewPair.second);
        passwordField = (EditText) passwordNewPair.first;

        String signInButtonText = getString(R.string.vip_dialog_new_password_button_text);
        Pair<View, ViewGroup> signInPair = viewFactory.addButton(signInButtonText, container);
        formContainer.addView(signInPair.second);
        submitButton = (Button) signInPair.first;
        Logger.debug(TAG, "Added submit button");

        Logger.info(TAG, "Constructed reset dialog components");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up a listener for clicking the submit button.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With no saved state, the field keeps whatever it has.
        if (savedInstanceState != null)
            passwordField.setText(savedInstanceState.getString(PASSWORD_STATE_KEY));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PASSWORD_STATE_KEY, passwordField.getText().toString());
    }

    public void setListener(ResetListener listener) {
        this.listener = listener;
    }

    /**
     * The password is not checked here, so even an empty string is sent. The button stays enabled,
     * so each tap builds a new callback and calls the listener again, and setListener must have
     * been called first.
     */
    void submit() {
        final String password = passwordField.getText().toString();
        resetCallback = new ResultCallback() {
            @Override
            public void onReady() {
                scheduleDismiss();
            }
            @Override
            public void onResult(AuthException2 result) {
                // A failure shows an alert with the error's localized message and leaves the
                // dialog open for another try.
                showAlertWithTitleRes(R.string.vip_dialog_password_reset_failed_title, result.getLocalizedMessage());
            }
        };
        listener.submitReset(resetToken, password, resetCallback);
    }

    /**
     * Receives the token, the new password and the callback that dismisses the dialog on onReady
     * or shows the failure alert on onResult.
     */
    public interface ResetListener {
        void submitReset(String token, String newPassword, ResultCallback callback);
    }
}
