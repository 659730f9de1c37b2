/*
 * Starts the shared TVE authentication component and tracks sign-in state. Construction starts
 * initialization, and its events arrive at a private listener. That listener updates the init
 * state, login flag and subscriber before forwarding each event to the broadcaster of app
 * listeners. Init state is static and shared across instances, while subscriber, login flag and
 * held login fragment belong to each instance. An initialization error arms a delayed task that
 * only re-allows initialization, so a retry still needs resetInitState and another initialize2
 * call.
 */
package com.quadafen.android.me.tve;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.quadafen.android.me.config.AppConfig;
import com.quadafen.android.me.repositories.TVEAuthRepo;
import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;
import com.quadafen.android.tveauthcomponent.component.SocialMediator;
import com.quadafen.android.tveauthcomponent.component.TVEComponent;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.model.TVEProvider;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.model.TVEToken;

import javax.inject.Inject;

public class TVEController {

    /**
     * initialize2 moves NOT_STARTED to IN_PROGRESS, and the callbacks then set SUCCESS or ERROR;
     * only resetInitState returns to NOT_STARTED.
     */
    public enum InitState {
        INIT_NOT_STARTED, INIT_IN_PROGRESS, INIT_SUCCESS, INIT_ERROR
    }

    /**
     * Each callback calls super, updates controller state, then forwards, so app listeners
     * querying the controller see the new state.
     */
    private class ControllerListener extends BaseTVEListener {

        @Override
        public void initializationCompleted(final TVESubscriber subscriber) {
            super.initializationCompleted(subscriber);
            setInitState(InitState.INIT_SUCCESS);
            updateSubscriber(subscriber);
            listenerSet.initializationCompleted(subscriber);
        }

        @Override
        public void checkStatusCompleted(final TVESubscriber subscriber) {
            super.checkStatusCompleted(subscriber);
            updateSubscriber(subscriber);
            listenerSet.checkStatusCompleted(subscriber);
        }

        @Override
        public void loginFormPrepared(final Fragment fragment) {
            super.loginFormPrepared(fragment);
            listenerSet.loginFormPrepared(fragment);
            // with no listeners the prepared login form would be lost;
            // save the fragment so the login page can be displayed once listeners are added.
            if (listenerSet.size() == 0) {
                setLoginFragment(fragment);
            }
        }

        @Override
        public void loginCompleted(final TVESubscriber subscriber) {
            super.loginCompleted(subscriber);
            updateSubscriber(subscriber);
            listenerSet.loginCompleted(subscriber);
        }

        @Override
        public void logoutCompleted() {
            super.logoutCompleted();
            // Logout clears the login flag and subscriber before listeners hear of it.
            resetSession();
            listenerSet.logoutCompleted();
        }

        @Override
        public void errorHappened(final TVEException exception) {
            super.errorHappened(exception);
            // Only initialization errors change init state; other errors are only forwarded.
            if (exception.getCode() == TVEException.Code.INITIALIZATION_ERROR) {
                //retry
                handler.removeCallbacks(resetInitPendingTask);
                // Removing first keeps one pending reset, so repeated errors restart the delay
                // instead of stacking tasks.
                handler.postDelayed(resetInitPendingTask, RETRY_DELAY_MS);
                setInitState(InitState.INIT_ERROR);
            }
            listenerSet.errorHappened(exception);
        }

        @Override
        public void onUserIdChange(final String newId) {
            super.onUserIdChange(newId);
            listenerSet.onUserIdChange(newId);
        }

        @Override
        public void learnMoreButtonClicked() {
            super.learnMoreButtonClicked();
            listenerSet.learnMoreButtonClicked();
        }

        @Override
        public void watchNowButtonClicked() {
            super.watchNowButtonClicked();
            listenerSet.watchNowButtonClicked();
        }

        @Override
        public void closeButtonClicked() {
            super.closeButtonClicked();
            listenerSet.closeButtonClicked();
        }

        @Override
        public void freePreviewHasJustExpired() {
            super.freePreviewHasJustExpired();
            // An expired free preview clears the session like a logout.
            resetSession();
            listenerSet.freePreviewHasJustExpired();
        }

        @Override
        public void onReceivedMediaToken(final TVEToken token) {
            super.onReceivedMediaToken(token);
            listenerSet.onReceivedMediaToken(token);
        }
    }

    private static final String THEME_FILE_PATH = "socialmedia/theme.json";
    private static final String CONTENT_FILE_PATH = "socialmedia/brand_content.json";

    // retry initialization after this many ms
    private static int RETRY_DELAY_MS = 15000;
    /**
     * Static, so a second controller in the same process skips initialization unless the state is
     * NOT_STARTED.
     */
    private static InitState initState = InitState.INIT_NOT_STARTED;

    private final TVEAuthRepo authRepo;

    private TVESubscriber subscriber;
    private boolean loggedIn;
    /**
     * Cleared when initialization begins and set again only by resetInitPendingTask,
     * RETRY_DELAY_MS after an init error.
     */
    private boolean initPending = true;
    /**
     * Bound to the looper of the constructing thread, which must have one.
     */
    private Handler handler = new Handler();

    // hold the fragment until listener is added
    private Fragment loginFragment;

    private final ControllerListener controllerListener;
    private final ListenerBroadcaster listenerSet;

    private Runnable resetInitPendingTask = new Runnable() {
        @Override
        public void run() {
            initPending = true;
        }
    };


    @Inject
    public TVEController(final TVEAuthRepo authRepo, Context context) {
        this.authRepo = authRepo;
        controllerListener = new ControllerListener();
        listenerSet = new ListenerBroadcaster();
        initialize2(context);
    }

    /**
     * A no-op unless the static state is NOT_STARTED. The social-media files are configured
     * whenever that holds, but the component is initialized only if initPending is set. For
     * example, resetInitState followed by a call within 15 s of an init error configures the files
     * but does not reinitialize. context must be an Application, because it is cast.
     */
    public void initialize2(Context context) {
        if (initState == InitState.INIT_NOT_STARTED) {
            TVEConfiguration.Environment environment = TVEConfiguration.Environment.PRODUCTION;
            final TVEConfiguration tveConfiguration = new TVEConfiguration.Builder(getBrandCode())
                                                       .setEnvironment(environment)
                                                       .setCountryCode("US")
                                                       .build();

            configureSocialMedia();

            if (initPending) {
                initPending = false;
                setInitState(InitState.INIT_IN_PROGRESS);
                TVEComponent.getInstance()
                          .initialize((Application) context, controllerListener, tveConfiguration);
            }
        }
    }

    private void configureSocialMedia(){
        SocialMediator.setContentFileForSM4(CONTENT_FILE_PATH);
        SocialMediator.setDialogThemeForSM4(THEME_FILE_PATH);
    }

    public TVEComponent getComponent() {
        return TVEComponent.getInstance();
    }

    /**
     * Add a listener to be notified of TVE component events.
     */
    public void addListener(final BaseTVEListener listener) {
        //add listener to the set of listeners
        listenerSet.addListener(listener);
    }

    public boolean removeListener(final BaseTVEListener listener) {
        // stop notifying an existing listener
        return listenerSet.removeListener(listener);
    }

    private void clearListeners() {
        listenerSet.clearListeners();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    private void setLoggedIn(final boolean loggedIn) {
        // The repo is written only on a change, so repeated identical statuses don't touch it.
        if (this.loggedIn != loggedIn) {
            this.loggedIn = loggedIn;
            authRepo.setLoggedIn(loggedIn);
        }
    }

    public TVESubscriber getSubscriber() {
        return subscriber;
    }

    private void setSubscriber(final TVESubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public TVEProvider getProvider() {
        return subscriber != null ? subscriber.getProvider() : null;
    }

    /**
     * The result arrives through checkStatusCompleted; nothing happens before a successful init.
     */
    public void refreshStatus() {
        //check status asynchronously
        if (isInitialized()) {
            TVEComponent.getInstance().checkStatus(false);
        }
    }

    public void requestMediaToken() {
        //get media token asynchronously
        if (isInitialized()) {
            // Results go through controllerListener, so they reach app listeners; an
            // INITIALIZATION_ERROR here would also arm the retry.
            TVEComponent.getInstance().getMediaToken(new TVEMediaTokenCallback() {
                @Override
                public void onReceivedMediaToken(final TVEToken token) {
                    controllerListener.onReceivedMediaToken(token);
                }

                @Override
                public void errorHappened(final TVEException exception) {
                    controllerListener.errorHappened(exception);
                }
            });
        }
    }

    /**
     * A null subscriber keeps the current login flag but still clears the stored subscriber.
     */
    private void updateSubscriber(final TVESubscriber subscriber) {
        if (subscriber != null) {
            setLoggedIn(subscriber.isLoggedIn());
        }
        setSubscriber(subscriber);
    }

    private void resetSession() {
        setLoggedIn(false);
        setSubscriber(null);
    }

    public boolean isInitialized() {
        return initState == InitState.INIT_SUCCESS;
    }

    public boolean hasInitError() {
        return initState == InitState.INIT_ERROR;
    }

    public boolean isInitInProgress() {
        return initState == InitState.INIT_IN_PROGRESS;
    }

    /**
     * Clears only the static state; initPending still decides whether initialize2 calls the
     * component.
     */
    public void resetInitState() {
        initState = InitState.INIT_NOT_STARTED;
    }

    private void setInitState(final InitState newInitState) {
        initState = newInitState;
    }

    private String getBrandCode() {
        final String brandCode;
        if (AppConfig.isComedyBrand()) {
            brandCode = "ComedyCentral";
        } else {
            // Upper-cases the literal, giving "LOGO".
            brandCode = "logo".toUpperCase();
        }
        return brandCode;
    }

    public void setLoginFragment(Fragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    /**
     * Hands out the held fragment once and clears it; returns null when none is held.
     */
    public Fragment takeLoginFragment() {
        Fragment fragment = loginFragment;
        loginFragment = null;
        return fragment;
    }

    public boolean hasLoginFragment() {
        return loginFragment != null;
    }

}
