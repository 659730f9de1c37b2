/*
 * Collects pending retry requests from an Rx stream and shows one shared, non-cancelable error
 * dialog for them. Each Listeners value from onNext is queued, and the dialog is built lazily and
 * shown while the context is still reachable. The button dismisses it and calls every queued show
 * listener, while cancellation calls the dismiss listeners; either way the queue empties and the
 * dialog reference is dropped, so the next error builds a fresh dialog.
 */
package com.quadafen.android.me.net;

import timber.log.Timber;

import android.content.Context;
import android.content.DialogInterface;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.state.Listeners;
import com.quadafen.android.me.ui.widgets.dialog.FeedbackDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class NetworkErrorHandler implements Observer {
    /**
     * Held weakly so this handler does not keep the context alive; once it is cleared, listeners
     * are still queued but no dialog appears.
     */
    private WeakReference<Context> contextRef;
    private FeedbackDialog dialog;
    /**
     * Resolved once in the constructor and reused for every dialog this handler builds.
     */
    private String titleText;
    private String bodyText;
    private String buttonText;
    /**
     * Callers awaiting the user's answer; emptied after retry or cancel.
     */
    private List<Listeners> listeners = new ArrayList<>();

    public NetworkErrorHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.titleText = context.getString(R.string.net_err_ui_title);
        this.bodyText = context.getString(R.string.net_err_ui_body);
        this.buttonText = context.getString(R.string.net_err_ui_btn);
    }

    public void addListener(Listeners listener) {
        addListenerAndShow(listener);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Stream errors are only logged; they neither queue a listener nor show the dialog.
        Timber.i("onError() e: " + e.getMessage());
    }

    @Override
    public void onNext(Object o) {
        // The stream must emit Listeners instances; any other value fails the cast with
        // ClassCastException.
        addListener((Listeners) o);
    }

    public void addListenerAndShow(Listeners listener) {
        listeners.add(listener);
        // Checks both the reference and its referent, since the context may have been collected.
        if (contextRef != null && contextRef.get() != null) {
            if (dialog == null) {
                dialog = createDialog(contextRef.get());
            }
            // Further errors while the dialog is up only add listeners, so one dialog answers them
            // all.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Re-shows an existing dialog only and never creates one, so it does nothing before the first
     * error or after retry or cancel.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private FeedbackDialog createDialog(Context context) {
        FeedbackDialog.Builder builder = new FeedbackDialog.Builder(context);
        builder.setTitle(titleText).setBody(bodyText).setCancelable(false)
                .setButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRetry(dialog);
                    }
                });

        FeedbackDialog feedbackDialog = builder.build();

        feedbackDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelled(dialog);
            }
        });

        return feedbackDialog;
    }

    /**
     * The field is cleared before notifying so the next addListenerAndShow builds a new dialog
     * instead of reusing the dismissed one.
     */
    private void onRetry(DialogInterface dialog) {
        dialog.dismiss();
        this.dialog = null;
        for (Listeners l : listeners) {

            // Listeners without a show listener are skipped but still removed by the clear below.
            if (l.getShowListener() != null) {
                l.getShowListener().onShow();
            }
        }
        listeners.clear();
    }

    private void onCancelled(DialogInterface dialog) {
        dialog.dismiss();
        this.dialog = null;
        for (Listeners l : listeners) {
            if (l.getDismissListener() != null) {
                l.getDismissListener().onDismiss();
            }
        }
        listeners.clear();
    }
}
