package com.quadafen.identityauth.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadafen.identityauth.ResourceIds;
import com.quadafen.identityauth.lifecycle.StepCallback;
import com.quadafen.identityauth.result.AuthException;
import com.quadafen.identityauth.result.AuthException2;
import com.quadafen.identityauth.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base Dialog Fragment class with a header and step callbacks notified on show and dismiss.
 */
public class VipDialogFragment extends DialogFragment {

    /**
     * Callback with a ready notification and a result.
     */
    public interface ResultCallback {
        void onReady();

        void onResult(AuthException2 exception);
    }

    /**
     * Callback with a ready notification and a result.
     */
    public interface StatusCallback {

        void onReady();

        void onResult(AuthException exception);
    }

    private static final int DISMISS_WHAT = 0;
    private static final String TAG = VipDialogFragment.class.getSimpleName();
    private TextView headerView;//toolbar text
    private String headerText;
    private List<StepCallback> callbacks;
    private DialogInterface.OnCancelListener cancelListener;
    private VipDialogFragment.DismissHandler handler;

    View focusedView = null;

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        // Retained so the handler, callbacks and cancel listener, none of which go into a Bundle,
        // survive configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // set theme by style resource
        setStyle(STYLE_NO_TITLE, ResourceIds.StyleRes.VIPDialogTheme);
        // With the instance retained, onCreate normally runs once, so queued dismiss messages are
        // not lost with a replaced handler.
        handler = new DismissHandler(this);
    }

    @Override
    public @NonNull
    View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        // Cleared so a focus saved for an earlier view is never restored onto a new one.
        focusedView = null;//tracks the focused view across pause/resume
        View view = inflater.inflate(ResourceIds.LayoutRes.vip_dialog_base, container, false);
        headerView = (TextView) view.findViewById(ResourceIds.IdRes.vip_header);//set up main header content text;
        setHeaderText(headerText);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (focusedView != null) {
            focusedView.requestFocus();
        }
        // Replays dismiss requests made while paused, so a dismiss never runs after the fragment's
        // state has been saved.
        handler.flushPending();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Focus is read here and restored in onResume. getView() is expected to be non-null at
        // this point.
        focusedView = getView().findFocus();
        handler.pause();
    }

    /**
     * Clears the dismiss message of a retained dialog before its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        final Dialog dialog = getDialog();
        // Otherwise the dialog's dismiss message fires as the view is torn down on a configuration
        // change and closes the retained dialog.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Dismisses the fragment and notifies the step callbacks.
     */
    @Override
    public void dismiss() {
        Logger.debug(TAG,"Sign In Dialog - dismiss");
        // Callbacks run after super.dismiss(), so onStepFinished sees the dismiss already requested.
        super.dismiss();
        if (callbacks != null) {
            for (StepCallback callback : callbacks) {
                callback.onStepFinished();
            }
        }
    }

    /**
     * Calls {@link #dismiss()} at the next available opportunity (using main thread handler).
     */
    public void scheduleDismiss(){
        // While paused, this message is queued and delivered on resume instead of dismissing in a
        // saved state.
        handler.sendEmptyMessage(DISMISS_WHAT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Logger.debug(TAG,"Sign In Dialog - showing");
        // onStepStarted runs before super.show() commits the transaction, so the dialog's view does not
        // exist yet inside the callbacks.
        if (callbacks != null) {
            for (StepCallback callback : callbacks) {
                callback.onStepStarted();
            }
        }
        Log.d("TEST_LIFECYCLE", " SHOW FRAGMENT");
        super.show(manager, tag);
    }

    public List<StepCallback> getCallbacks(){
        return callbacks;
    }

    public void setCallbacks(List<StepCallback> callbacks){
       this.callbacks = callbacks;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public TextView getHeaderView() {
        return headerView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // setCancelListener must have been called before the dialog can be cancelled.
        cancelListener.onCancel(dialog);
    }

    /**
     * update the text in header located in the view there.
     *
     * @param value header text
     */
    void setHeaderText(String value) {
        // Stored so onCreateView can apply it when the header view is created later.
        headerText = value;
        if (headerView != null) {
            headerView.setText(value);
            //set the primary colors
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getColor with a theme argument exists only from API 23; older versions use the
                // deprecated overload.
                headerView.setTextColor(getResources().getColor(ResourceIds.ColorRes.vip_toolbar_title_text_color, null));
            } else {
                //noinspection deprecation
                headerView.setTextColor(getResources().getColor(ResourceIds.ColorRes.vip_toolbar_title_text_color));
            }
        }
    }

    /**
     * Common utility method to display an alert.
     *
     * @param title alert title
     * @param message alert message
     */
    protected void showAlert(final String title, final String message) {
        // create the dialog fragment and show it under {@link TAG}
        ConfirmDialogFragment.newInstance(
            title, message,
            getString(ResourceIds.StringRes.vip_dialog_alert_confirm_button_text))
            .show(getChildFragmentManager(), TAG);
    }

    /**
     * Extension of showing common alert, however convert the titleResId into a string first
     *
     * @param titleResId title string resource
     * @param message alert message
     */
    protected void showAlertWithTitleRes(final int titleResId, final String message) {
        showAlert(getString(titleResId), message);
    }

    /**
     * Shows a generic sign in failure alert.
     */
    protected void showGenericError() {
        showAlertWithResIds(ResourceIds.StringRes.vip_dialog_sign_in_failed_title,
            ResourceIds.StringRes.vip_dialog_something_went_wrong);
    }

    /**
     * Extension of showing common alert, however convert both title and message into res strings first
     *
     * @param titleResId title string resource
     * @param messageResId message string resource
     */
    protected void showAlertWithResIds(final int titleResId,
        final int messageResId) {
        showAlert(getString(titleResId), getString(messageResId));
    }

    /** Responsible for handling dismiss on main thread. */
    private static class DismissHandler extends PausableHandler {

        /**
         * Weak, so queued messages do not keep a destroyed fragment alive.
         */
        private final WeakReference<DialogFragment> fragmentRef;

        public DismissHandler(DialogFragment fragmentRef){
            this.fragmentRef = new WeakReference<>(fragmentRef);
        }

        /**
         * Every message is queued, so no dismiss is lost while the fragment is paused.
         */
        @Override
        protected boolean shouldQueue(Message msg) {
            // all messages of this type require queuing
            return true;
        }

        @Override
        protected void processMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_WHAT :
                    fragmentRef.get().dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
