/*
 * Routes the component's results to the host's TVEComponentDelegate on the main thread. Each
 * result arrives as a Message: its what picks one of ten codes, and its obj carries a
 * DelegateHandlerData, or a bare user id string for USER_ID_CHANGED. Some codes first stop the
 * initialization measurement or report to ReportingUtils, then call the delegate, so analytics
 * record a result before the host acts on it. Media-token results skip the switch: postToCallback
 * posts a Runnable to the same main-looper queue, so they run in order with the delegate messages.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;
import com.quadafen.android.tveauthcomponent.model.DelegateHandlerData;
import com.quadafen.android.tveauthcomponent.utils.Measurer;
import com.quadafen.android.tveauthcomponent.utils.ReportingUtils;

/**
 * Calls the host's delegate on the main thread, one message per callback, reporting the
 * results that analytics follow. A prepared login form becomes a new TVEAuthFlowFragment with the
 * message's bundle.
 */
public class DelegateHandler extends Handler {
    /**
     * Message codes carried in msg.what. They must stay distinct because handleMessage switches on
     * them, and any other value falls through to Handler's default handling.
     */
    public static final int INITIALIZATION_COMPLETED = 1;
    public static final int CHECK_STATUS_COMPLETED = 2;
    public static final int LOGIN_COMPLETED = 3;
    public static final int LOGOUT_COMPLETED = 4;
    public static final int LOGIN_FORM_PREPARED = 5;
    public static final int ERROR_HAPPENED = 6;
    public static final int FREE_PREVIEW_HAS_JUST_EXPIRED = 7;
    public static final int DISPLAY_MESSAGE = 8;
    public static final int USER_ID_CHANGED = 9;
    public static final int WATCH_NOW_BUTTON_CLICKED = 10;

    private final TVEComponentDelegate delegate;
    private final ReportingUtils reportingUtils;
    private final Measurer measurer;

    public DelegateHandler(TVEComponentDelegate delegate, ReportingUtils reportingUtils, Measurer measurer) {
        // Binding to the main looper makes every delegate call run on the UI thread, whatever
        // thread sent the message. LOGIN_FORM_PREPARED needs this because it builds a Fragment.
        super(Looper.getMainLooper());
        this.delegate = delegate;
        this.reportingUtils = reportingUtils;
        this.measurer = measurer;
    }

    /** Message for a callback; obj holds the DelegateHandlerData, or the user id. */
    @Override
    public void handleMessage(Message msg) {
        // The guarded cast leaves data null when obj is not a DelegateHandlerData, as with
        // USER_ID_CHANGED, which reads msg.obj as a String instead. Every other case reads from
        // data, so whoever sends those codes must put a DelegateHandlerData in obj.
        DelegateHandlerData data = msg.obj instanceof DelegateHandlerData ? (DelegateHandlerData) msg.obj : null;
        switch (msg.what) {
            case INITIALIZATION_COMPLETED:
                // The measurement stops before the reporting and delegate calls, so the measured
                // time ends when the result reaches this handler, not after the host's callback
                // has run.
                measurer.stopMeasuringOperation(Measurer.Operation.INITIALIZATION);
                reportingUtils.initialUserStatus(data.getTveSubscriber());
                delegate.initializationCompleted(data.getTveSubscriber());
                break;
            case CHECK_STATUS_COMPLETED:
                delegate.checkStatusCompleted(data.getTveSubscriber());
                break;
            case LOGIN_COMPLETED:
                reportingUtils.loginCompleted(data.getTveSubscriber());
                delegate.loginCompleted(data.getTveSubscriber());
                break;
            case LOGOUT_COMPLETED:
                reportingUtils.logoutCompleted();
                delegate.logoutCompleted();
                break;
            case LOGIN_FORM_PREPARED:
                // Each message builds a fresh fragment. The bundle becomes its arguments, which
                // TVEAuthFlowFragment reads in onViewCreated (a registration code or an mvpd).
                TVEAuthFlowFragment fragment = new TVEAuthFlowFragment();
                fragment.setArguments(data.getBundle());
                delegate.loginFormPrepared(fragment);
                break;
            case ERROR_HAPPENED:
                // The error is reported to analytics before the host's delegate sees it, the same
                // order used for login.
                reportingUtils.errorHappened(data.getTveException());
                delegate.errorHappened(data.getTveException());
                break;
            case FREE_PREVIEW_HAS_JUST_EXPIRED:
                delegate.freePreviewHasJustExpired();
                break;
            case DISPLAY_MESSAGE:
                delegate.onDisplayMessage(data.getTveMessage());
                break;
            case USER_ID_CHANGED:
                delegate.onUserIdChange((String) msg.obj);
                break;
            case WATCH_NOW_BUTTON_CLICKED:
                delegate.watchNowButtonClicked();
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /** Posts a media token or an error to the caller's own callback, on the main thread. */
    public void postToCallback(final TVEMediaTokenCallback callback, final DelegateHandlerData data) {
        // The Runnable runs on the main looper. When data holds both an exception and a token,
        // only errorHappened is called and the token is dropped.
        post(new Runnable() {
            @Override
            public void run() {
                if (data.getTveException() != null) {
                    reportingUtils.errorHappened(data.getTveException());
                    callback.errorHappened(data.getTveException());
                } else {
                    callback.onReceivedMediaToken(data.getTVEToken());
                }
            }
        });
    }
}
