/*
 * Tracks a special-provider access period by calling the backend and running a countdown timer.
 * check() and checkHba() send CHECK; the response picks providers matching the configured special
 * MVPDs and sets the shared state to READY, WORKING, EXPIRED or TERMINATED. start(), logout() and
 * clear() send SETUP, LGOUT and CLEAR. Each callback reports once through the listener from
 * setListener, which is cleared before it is called, so set it before each request. While WORKING,
 * the timer calls onTick for the advance warning and onExpired for the finish.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.model.ElvisFields;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.gson.ElvisResponse;
import com.quadafen.android.tveauthcomponent.model.gson.ElvisResponseProvider;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;
import com.quadafen.android.tveauthcomponent.utils.DateUtils;
import com.quadafen.android.tveauthcomponent.utils.ElvisTimer;
import com.quadafen.android.tveauthcomponent.utils.ElvisTimerImpl;
import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class ElvisManager implements ElvisTimer.ElvisTimerListener {

    private static final String LOG_TAG = ElvisManager.class.getSimpleName();


    /**
     * One-shot receiver: notifyError and notifyCompleted set it to null before calling it.
     */
    IElvisListener listener;
    /**
     * Static, so every ElvisManager instance shares this state, and a newly built instance keeps
     * it.
     */
    private static ElvisState state = ElvisState.NOT_READY;

    /**
     * Filled once from the environment in the constructor; CHECK responses are matched against
     * these ids.
     */
    private ArrayList<MvpdExt> specialMvpds = new ArrayList<>();
    private ElvisTimer timer;
    /**
     * Provider of the current session. When it is null, the screen, warning and day-limit getters
     * return false or 0.
     */
    private ElvisResponseProvider currentElvis;
    private String token;

    private Context appContext;
    private BackEnd backEnd;
    private ApiController controller;
    private SharedPreferencesUtils prefsHelper;
    /**
     * The last special MVPD whose id matched a CHECK response. Outside fake mode, its ElvisFields
     * supply the warning, screen and day settings.
     */
    private MvpdExt currentMvpdExt;

    /**
     * Recomputed by updateIsFakeValue in the constructor and on each CHECK response.
     */
    boolean isFake;


    /**
     * Passed to the backend to choose the request kind.
     */
    public enum Action {
        CHECK, SETUP, LGOUT, CLEAR
    }

    /**
     * The timer calls this each tick with the remaining milliseconds. The warning shows only
     * inside the last warningTime ms, and only when warningTime is nonzero, the stored shown-flag
     * is unset and warnings are available.
     */
    @Override
    public void onTick(long l) {
        long warningTime = getWarningTime();
        if (!(l <= warningTime && warningTime != 0)) {
            return;
        }

        if (!prefsHelper.readBoolean("IS_ELVIS_WARNING_SHOWED", false) && isWarnAvailable()) {
            int warnTotal = (int) (warningTime / 86400000);
            // The extra 1000 ms moves a tick that lands just below a day boundary up to it. With 3
            // warning days (259,200,000 ms, warnTotal 3) and l = 172,799,500, warnLeft is
            // 172,800,500 / 86,400,000 = 2 instead of 1.
            int warnLeft = (int) ((l + 1000) / 86400000);

            controller.showElvisWarning(warnLeft, warnTotal);
        }
    }

    /**
     * The timer ran out, so the period finishes as ended, not terminated.
     */
    @Override
    public void onExpired() {
        doElvisFinish(false);
    }

    public static interface IElvisListener {
        void onError();

        void onActionCompleted(int mvpdStatus);
    }

    /**
     * prefsHelper must be assigned before updateIsFakeValue, because that method reads it.
     */
    public ElvisManager(ApiController controller, SharedPreferencesUtils prefsHelper) {
        this.controller = controller;
        this.appContext = controller.getContext();
        this.backEnd = controller.getBackend();
        this.prefsHelper = prefsHelper;
        this.specialMvpds.addAll(controller.environment().getSpecialProvidersList());
        updateIsFakeValue();

    }


    /**
     * Handles CHECK responses. It calls notifyError on a null response, on a status other than
     * "success" (case ignored), or on a null or empty provider list.
     */
    BackEnd.TveResponseCallback checkCallback = new BackEnd.TveResponseCallback<ElvisResponse>() {
        @Override
        public void onSuccess(ElvisResponse response) {
            ArrayList<ElvisResponseProvider> providers = new ArrayList<>();
            if (response == null || !"success".equalsIgnoreCase(response.getStatus()) || (response.getProviders() == null || response.getProviders().size() <= 0)) {
                notifyError();
                return;
            }

            // Keeps only providers whose id matches a special MVPD id, ignoring case. A provider
            // matching several entries is added once per match, and currentMvpdExt ends on the
            // last match.
            for (ElvisResponseProvider echoProvider : response.getProviders()) {
                for (MvpdExt specialMvpd : specialMvpds) {
                    if (specialMvpd.getId().equalsIgnoreCase(echoProvider.getProviderId())) {
                        providers.add(echoProvider);
                        currentMvpdExt = specialMvpd;
                    }
                }
            }

            updateIsFakeValue();

            // getting fake list in case if fake mode is turned on and isn't production.
            if (isFake) {
                providers = getFakeList();
                Log.i(LOG_TAG, "ELVIS TEST: fake is grabbed");
                Log.i(LOG_TAG, "ELVIS TEST: fake duration is: " + (providers.size() > 0 ? providers.get(0).getDuration() : "There are no providers"));
            }

            // only the first expired or terminated provider is handled
            boolean dontSendFinishCall = false;
            int inFlow = 0; // means there are no providers in flow

            // Active, logged-in providers with a positive duration count as in flow. The first
            // logged-in provider with a negative duration expires the session; the first inactive
            // logged-in one terminates it. Because of dontSendFinishCall only the first of these
            // counts, so an inactive provider with a negative duration gives EXPIRED.
            // notifyCompleted(0) here uses up the listener, so later notifications in this
            // callback reach no one.
            for (ElvisResponseProvider provider : providers) {
                if (provider.isActive() && provider.isLoggedIn()
                        && provider.getDuration() > 0) {
                    currentElvis = provider;
                    token = provider.getToken();
                    inFlow++;
                }

                if (provider.isLoggedIn() && provider.getDuration() < 0 && !dontSendFinishCall) {
                    dontSendFinishCall = true;
                    controller.removeSpecialProvider(provider.getProviderId());
                    setState(ElvisState.EXPIRED);
                    notifyCompleted(0);
                }

                if (!provider.isActive() && provider.isLoggedIn() && !dontSendFinishCall) {
                    dontSendFinishCall = true;
                    controller.removeSpecialProvider(provider.getProviderId());
                    setState(ElvisState.TERMINATED);
                    notifyCompleted(0);
                }
            }

            // state is static and is not reset before this point, so an EXPIRED or TERMINATED
            // value from an earlier check also skips this block and leads to the finish below.
            if (state != ElvisState.EXPIRED && state != ElvisState.TERMINATED) {
                // 0 in flow gives READY with status 0. Exactly 1 starts the timer from that
                // provider's remaining duration, sets the free-preview MVPD and reports status 1.
                // More than 1 throws.
                if (inFlow == 0) {
                    // all responsed mvpds are not in flow

                    setState(ElvisState.READY);
                    notifyCompleted(0);

                } else if (inFlow == 1) {
                    // only 1 in flow mvpd

                    startTimer(currentElvis.getDuration());
                    setState(ElvisState.WORKING);
                    controller.environment().setCurrentMvpd(Controller.SPECIAL_FREE_PREVIEW_MVPD);
                    notifyCompleted(1);

                } else if (inFlow > 1) {
                    // more than 1 mvpds means that It's impossible to be logged in even into 2 providers
                    throw new IllegalArgumentException("Elvis logged in with two" +
                            "different special providers at the same time.");
                }
            }

            // The finish runs after the listener has been notified. TERMINATED also stops the
            // timer; EXPIRED leaves it running.
            if (getState() == ElvisState.EXPIRED)
                doElvisFinish(false);

            if (getState() == ElvisState.TERMINATED)
                doElvisFinish(true);

        }

        @Override
        public void onError(VolleyError error) {
            notifyError();
        }
    };


    /**
     * check and checkHba share checkCallback and differ only in the final flag passed to the
     * backend.
     */
    void check() {
        backEnd.getElvisActionResponse(checkCallback, Action.CHECK, appContext, false);
    }
    void checkHba(){
        backEnd.getElvisActionResponse(checkCallback, Action.CHECK, appContext, true);
    }

    /**
     * Handles SETUP and relies on the currentElvis created by start(). On success, the new token
     * goes to the environment and to currentElvis, which is marked active and logged in with the
     * returned duration, and a timer starts from that duration. On failure, currentElvis is
     * dropped.
     */
    BackEnd.TveResponseCallback setupCallback = new BackEnd.TveResponseCallback<ElvisResponse>() {
        @Override
        public void onSuccess(ElvisResponse response) {

            if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                startTimer(response.getDuration());
                token = response.getToken();
                controller.environment().setToken(token);
                currentElvis.setToken(token);
                currentElvis.setIsActive(true);
                currentElvis.setIsLoggedIn(true);
                currentElvis.setDuration(response.getDuration());
                setState(ElvisState.WORKING);
                notifyCompleted(1);
            } else {
                currentElvis = null;
                notifyError();
            }
        }

        @Override
        public void onError(VolleyError error) {
            notifyError();
        }
    };

    /**
     * The pending provider is created before the request so that setupCallback can fill it in.
     */
    void start(@NonNull String mvpdId) {
        currentElvis = new ElvisResponseProvider();
        currentElvis.setProviderId(mvpdId);
        backEnd.getElvisActionResponse(setupCallback, Action.SETUP, appContext, mvpdId, false);

    }


    /**
     * A successful LGOUT returns to READY, stops any timer, and clears the token and current MVPD
     * in the environment.
     */
    BackEnd.TveResponseCallback logoutCallback = new BackEnd.TveResponseCallback<ElvisResponse>() {
        @Override
        public void onSuccess(ElvisResponse response) {

            if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                setState(ElvisState.READY);
                if (timer != null) {
                    timer.stop();
                }
                controller.environment().setToken(null);
                controller.environment().setCurrentMvpd(null);
                token = null;
                notifyCompleted(0);
            } else {
                notifyError();
            }
        }

        @Override
        public void onError(VolleyError error) {
            notifyError();
        }
    };

    void logout() {
        backEnd.getElvisActionResponse(logoutCallback, Action.LGOUT, appContext, false);
    }


    /**
     * Works like logout but also calls controller.logout(); it does not clear the current MVPD
     * itself.
     */
    BackEnd.TveResponseCallback clearCallback = new BackEnd.TveResponseCallback<ElvisResponse>() {
        @Override
        public void onSuccess(ElvisResponse response) {
            if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                setState(ElvisState.READY);
                if (timer != null) {
                    timer.stop();
                }
                token = null;
                controller.environment().setToken(null);
                controller.logout();
                notifyCompleted(0);

            } else {
                notifyError();
            }
        }

        @Override
        public void onError(VolleyError error) {
            notifyError();
        }
    };

    void clear() {
        backEnd.getElvisActionResponse(clearCallback, Action.CLEAR, appContext, false);

    }

    ElvisState getState() {
        return state;
    }

    String getToken() {
        return token;
    }

    /**
     * Does nothing before the first startTimer. startTimer builds a new timer each time, so
     * listeners registered earlier must be registered again.
     */
    void registerTickListener(ElvisTimer.ElvisTimerListener listener) {
        if (timer != null) timer.registerListener(listener);
    }

    void unregisterTickListener(ElvisTimer.ElvisTimerListener listener) {
        if (timer != null) timer.unregisterListener(listener);
    }

    public String getCurrentProviderId() {
        return currentElvis != null ? currentElvis.getProviderId() : null;
    }


    /**
     * Fake mode reads the answer from preferences; otherwise it comes from the matched MVPD's
     * ElvisFields. Returns false when there is no current provider or no fields.
     */
    boolean isEndScreenAvailable() {
        boolean isEndScreenAvailable = false;

        if (currentElvis != null) {
            if (isFake) {
                isEndScreenAvailable = prefsHelper.readBoolean("ELVIS_FAKE_IS_END_AV", false);
            }
            else {
                if (getElvisForProvider() != null &&
                        getElvisForProvider().isEndServiceMessageAvailable())
                    isEndScreenAvailable = true;
            }
        }

        return isEndScreenAvailable;
    }


    /**
     * Screens stay relevant while the days since the stored finish date are between 0 and the
     * allowed maximum, inclusive. TERMINATED state uses the termination limit; any other state
     * uses the end limit. For example, finishing 2 days ago with a limit of 3 gives true, a limit
     * of 0 allows only days = 0, and a negative count gives false.
     */
    boolean areScreensStillActual() {
        boolean areScreensStillActual = true;

        boolean isTerminatedState = getState() == ElvisState.TERMINATED;

        long past = prefsHelper.readLong("ELVIS_FINISH_DATE");
        long days = getCountDaysFromNowToPast(past);

        Log.d(LOG_TAG, "past = " + past + " days = " + days);

        if (isTerminatedState) {
            if (days >= 0 && days <= getDaysToShowAfterTermination()) {
                areScreensStillActual = true;
            } else {
                areScreensStillActual = false;
            }
        } else {
            if (days >= 0 && days <= getDaysToShowAfterEnd()) {
                areScreensStillActual = true;
            } else {
                areScreensStillActual = false;
            }
        }

        return areScreensStillActual;
    }


    long getCountDaysFromNowToPast(long past) {
        return DateUtils.countDaysFromNowToPast(past);
    }


    boolean isTermScreenAvailable() {
        boolean isTermScreenAvailable = false;

        if (currentElvis != null) {
            if (isFake) {
                isTermScreenAvailable = prefsHelper.readBoolean("ELVIS_FAKE_IS_TERM_AV", false);
            }
            else {
                if (getElvisForProvider() != null &&
                        getElvisForProvider().isTerminatedServiceMessageAvailable())
                    isTermScreenAvailable = true;
            }
        }

        return isTermScreenAvailable;
    }


    void setListener(IElvisListener listener) {
        this.listener = listener;
    }

    /**
     * Stops any running timer first, then builds a fresh one with a 1000L tick period and
     * registers this manager so onTick and onExpired reach it.
     */
    void startTimer(long duration) {
        if (timer != null) timer.stop();
        timer = new ElvisTimerImpl(duration, 1000L);
        timer.registerListener(this);
        timer.start();
    }

    void setState(ElvisState state) {
        ElvisManager.state = state;
    }

    /**
     * The field is cleared before the callback runs, so each listener hears at most one result,
     * and a listener set again inside the callback is kept.
     */
    void notifyError() {
        IElvisListener l = listener;
        listener = null;
        if (l != null) l.onError();
    }

    void notifyCompleted(int mvpdStatus) {
        IElvisListener l = listener;
        listener = null;
        if (l != null) l.onActionCompleted(mvpdStatus);
    }

    /**
     * Builds a one-entry list from currentElvis, creating a logged-in placeholder provider if
     * there is none. The active flag and remaining duration are read from preferences on every
     * call.
     */
    private ArrayList<ElvisResponseProvider> getFakeList() {
        ArrayList<ElvisResponseProvider> fakeList = new ArrayList<ElvisResponseProvider>();
        if (currentElvis == null) {
            currentElvis = new ElvisResponseProvider();
            currentElvis.setProviderId("xfinity");
            currentElvis.setIsLoggedIn(true);
        }

        currentElvis.setIsActive(prefsHelper.readBoolean("ELVIS_FAKE_IS_ACTIVE", false));
        currentElvis.setDuration(prefsHelper.readLong("ELVIS_FAKE_REMAINED_TIME"));
        fakeList.add(currentElvis);

        return fakeList;
    }

    /**
     * Converts warning days to milliseconds; 24L makes the product a long, so large day counts
     * don't overflow int. For example, 3 days gives 259,200,000. Returns 0, which turns off the
     * warning in onTick, when there is no provider or no fields.
     */
    long getWarningTime() {
        long warningTime = 0;

        if (currentElvis != null) {
            if (isFake) {
                warningTime = prefsHelper.readInt("ELVIS_FAKE_DAYS_WARN") * 24L * 60 * 60 * 1000;
            }
            else if (getElvisForProvider() != null)
                warningTime = getElvisForProvider().getWarningDaysPriorToEnd() * 24L * 60 * 60 * 1000;
        }

        return warningTime;
    }


    int getDaysToShowAfterEnd() {
        int retVal = 0;

        if (currentElvis != null) {
            if (isFake) {
                retVal = prefsHelper.readInt("ELVIS_FAKE_DAYS_END");
            }
            else if (getElvisForProvider() != null) {
                retVal = getElvisForProvider().getEndServiceMaxDaysToShow();
            }
        }

        return retVal;
    }

    int getDaysToShowAfterTermination() {
        int retVal = 0;

        if (currentElvis != null) {
            if (isFake) {
                retVal = prefsHelper.readInt("ELVIS_FAKE_DAYS_TERM");
            }
            else if (getElvisForProvider() != null)
                retVal = getElvisForProvider().getTerminatedServiceMaxDaysToShow();
        }

        return retVal;
    }

    boolean isWarnAvailable() {
        boolean retVal = false;

        if (currentElvis != null) {
            if (isFake) {
                retVal = prefsHelper.readBoolean("ELVIS_FAKE_IS_WARN_AV", false);
            }
            else if (getElvisForProvider() != null) {
                if (getElvisForProvider().isAdvancedWarningAvailable())
                    retVal = true;
            }
        }

        return retVal;
    }


    /**
     * Exactly one of the ended and terminated flags is written true, and the finish date is later
     * read by areScreensStillActual. The timer is stopped only on termination.
     */
    void doElvisFinish(boolean isTerminated) {
        prefsHelper.writeBoolean("IS_ELVIS_ENDED", !isTerminated);
        prefsHelper.writeBoolean("IS_ELVIS_TERMINATED", isTerminated);
        prefsHelper.writeLong("ELVIS_FINISH_DATE", DateUtils.todayDateAsSeconds());

        if (isTerminated && timer != null) {
            timer.stop();
        }

        if (currentElvis != null) {
            controller.removeSpecialProvider(currentElvis.getProviderId());
        }
        setState(isTerminated ? ElvisState.TERMINATED : ElvisState.EXPIRED);

        controller.environment().setToken(null);
        controller.environment().setCurrentMvpd(null);

        // Sent through LocalBroadcastManager, so only receivers in this app process get it.
        Intent messageIntent = new Intent("EXECUTE_TRANSITION_TO_PICKER");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(messageIntent);
    }

    /**
     * Fake mode needs both the stored flag and a non-production config.
     */
    private void updateIsFakeValue() {
        isFake = prefsHelper.readBoolean(
                "IS_ELVIS_FAKE", false) &&
                !controller.getConfig().isProduction();
    }

    /**
     * Null when no special MVPD has been matched; every caller checks for null before use.
     */
    private ElvisFields getElvisForProvider() {
        return (currentMvpdExt != null) ? currentMvpdExt.getElvisFields() : null;
    }
}
