/*
 * Tracks two independent progress indicators, one for web content and one for TVE work, and pushes
 * every change to registered observers. Each show or hide call replaces that slot's immutable
 * description through setProgressDialogDescription, which logs it, stores it and calls
 * notifyDataSetChanged under the instance lock. Observers receive a fresh ProgressDialogs holding
 * both current descriptions. updateDialogView renders such a snapshot into a layout holding the
 * progress container and message views, on the main thread.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressDialogUtils implements IObservable<ProgressDialogUtils.ProgressDialogs> {
    private static final String LOG_TAG = ProgressDialogUtils.class.getSimpleName();

    private final Context mContext;
    private final ProgressDialogs mProgressDialogs = new ProgressDialogs();
    private final List<IObservable.IObserver<ProgressDialogs>> mObservers = new ArrayList<>();


    /**
     * Posts the update to the main looper, so it may be called from any thread; a null view or
     * snapshot is ignored. The container is shown when either slot is visible. The message is
     * written from WEB first and then from TVE, so when both are visible the TVE text is what
     * remains, and when neither is visible the old text is kept.
     */
    public static void updateDialogView(final View view, final ProgressDialogs dialogs){
        if (null == view || null == dialogs){
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final View container = view.findViewById(R.id.tve_progress_container);
                final TextView txt = (TextView)view.findViewById(R.id.tve_progress_message);
                // A layout without these views ends the update with no effect.
                if(null == container || null == txt){
                    return;
                }
                container.setVisibility(dialogs.isAnyDialogVisible()? View.VISIBLE: View.GONE);
                final ProgressDialogDescription web = dialogs.getDescription(ProgressDialogs.DialogType.WEB);
                if (web.isVisible) {
                    txt.setText(web.message);
                }
                final ProgressDialogDescription tve = dialogs.getDescription(ProgressDialogs.DialogType.TVE);
                if (tve.isVisible) {
                    txt.setText(tve.message);
                }
            }
        });

    }

    /**
     * Keeps only the application context, which is enough to resolve the string resources used by
     * the show methods.
     */
    public ProgressDialogUtils(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void showWebViewProgressDialog() {
        showWebViewProgressDialog(R.string.tve_alert_default_message);
    }

    public void showWebViewProgressDialog(@StringRes int messageRes) {
        setProgressDialogDescription(ProgressDialogs.DialogType.WEB,
                new ProgressDialogDescription(true, mContext.getString(messageRes)));
    }

    /**
     * Hiding stores a description with a null message; updateDialogView only reads the message of
     * a visible slot.
     */
    public void hideWebViewProgressDialog() {
        setProgressDialogDescription(ProgressDialogs.DialogType.WEB, new ProgressDialogDescription(false));
    }

    public void showProgressDialog() {
        showProgressDialog(R.string.tve_alert_default_message);
    }

    public void showProgressDialog(@StringRes int messageRes) {
        setProgressDialogDescription(ProgressDialogs.DialogType.TVE,
                new ProgressDialogDescription(true, mContext.getString(messageRes)));
    }

    public void hideProgressDialog() {
        setProgressDialogDescription(ProgressDialogs.DialogType.TVE, new ProgressDialogDescription(false));
    }

    /**
     * Clears the slots in two separate steps, so observers are notified twice, the first time with
     * WEB still in its old state.
     */
    public void dismissAll() {
        setProgressDialogDescription(ProgressDialogs.DialogType.TVE, new ProgressDialogDescription(false));
        setProgressDialogDescription(ProgressDialogs.DialogType.WEB, new ProgressDialogDescription(false));
    }

    public boolean isProgressDialogVisible() {
        return mProgressDialogs.isAnyDialogVisible();
    }

    /**
     * Synchronized together with the observer methods, so a change and its notification do not
     * interleave with registration or with another change.
     */
    private synchronized void setProgressDialogDescription(ProgressDialogs.DialogType type,
            ProgressDialogDescription description) {
        Log.i(LOG_TAG, "Dialog updated: type = " + type + ", visible = " + description.isVisible);
        mProgressDialogs.putDescription(type, description);
        notifyDataSetChanged();
    }

    @Override
    public synchronized void registerObserver(IObserver<ProgressDialogs> observer) {
        // Registering the same observer twice has no effect, so it is notified once per change.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public synchronized void unregisterObserver(IObserver<ProgressDialogs> observer) {
        mObservers.remove(observer);
    }

    @Override
    public synchronized void notifyDataSetChanged() {
        // A new holder is built for each notification, while the descriptions are shared because
        // their fields are final. Observers run on the caller's thread while the lock is held.
        ProgressDialogs dialogs = new ProgressDialogs();
        dialogs.putDescription(ProgressDialogs.DialogType.TVE,
                mProgressDialogs.getDescription(ProgressDialogs.DialogType.TVE));
        dialogs.putDescription(ProgressDialogs.DialogType.WEB,
                mProgressDialogs.getDescription(ProgressDialogs.DialogType.WEB));
        for (IObserver<ProgressDialogs> observer : mObservers) {
            observer.onDataSetChanged(dialogs);
        }
    }

    public static class ProgressDialogs {
        public enum DialogType {
            WEB, TVE
        }

        /**
         * The constructor fills both types with hidden entries, so getDescription and
         * isDialogVisible find an entry for each type from the start.
         */
        private final Map<DialogType, ProgressDialogDescription> mDialogs = new HashMap<>();

        public ProgressDialogs() {
            mDialogs.put(DialogType.TVE, new ProgressDialogDescription(false));
            mDialogs.put(DialogType.WEB, new ProgressDialogDescription(false));
        }

        /**
         * ORs the visibility over all DialogType values; the result is true if at least one is
         * visible.
         */
        public boolean isAnyDialogVisible() {
            boolean result = false;

            for (DialogType type : DialogType.values()) {
                result |= isDialogVisible(type);
            }

            return result;
        }

        public boolean isDialogVisible(DialogType type) {
            return mDialogs.get(type).isVisible;
        }

        public void putDescription(DialogType type, ProgressDialogDescription description) {
            mDialogs.put(type, description);
        }

        public ProgressDialogDescription getDescription(DialogType type) {
            return mDialogs.get(type);
        }
    }

    /**
     * Immutable pair of visibility and message; the one-argument form leaves the message null.
     */
    public static class ProgressDialogDescription {
        public final boolean isVisible;
        public final String message;

        public ProgressDialogDescription(boolean isVisible) {
            this(isVisible, null);
        }

        public ProgressDialogDescription(boolean isVisible, String message) {
            this.isVisible = isVisible;
            this.message = message;
        }
    }
}
