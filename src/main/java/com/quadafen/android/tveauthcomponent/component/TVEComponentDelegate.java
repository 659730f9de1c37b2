package com.quadafen.android.tveauthcomponent.component;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.callback.TVEErrorHappenedCallback;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.error.TVEMessage;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;

/**
 * An interface defining callback methods to be implemented by the application that uses this component
 */
public interface TVEComponentDelegate extends TVEErrorHappenedCallback {
    /**
     * This method is called when the active pass has finished the initialisation process.
     *
     * @param tveSubscriber the current subscriber.
     */
    void initializationCompleted(TVESubscriber tveSubscriber);

    /**
     * This method is called after a check status call has been done
     * and has been completed successfully.
     *
     * @param tveSubscriber the current subscriber.
     */
    void checkStatusCompleted(TVESubscriber tveSubscriber);

    /**
     * This method is called after a login has succeeded.
     *
     * @param tveSubscriber the current subscriber.
     */
    void loginCompleted(TVESubscriber tveSubscriber);

    /**
     * This method is called after a logout has succeeded.
     */
    void logoutCompleted();

    /**
     * This method will be called after a new login form has been prepared.
     *
     * @param previousFragment Reference to the Fragment currently added in the host Activity.
     */
    void loginFormPrepared(Fragment previousFragment);

    /**
     * Called when the learn more button is clicked.
     */
    void learnMoreButtonClicked();

    void watchNowButtonClicked();

    void closeButtonClicked();

    /**
     * Redeclared from TVEErrorHappenedCallback. TVEComponent sends initialization and connectivity
     * errors here, along with readiness errors from checkStatus, login and logout. getMediaToken
     * errors go to its own callback instead.
     */
    @Override
    void errorHappened(TVEException tveException);

    /**
     * Called when the free preview period has just expired.
     */
    void freePreviewHasJustExpired();

    /**
     * Called whenever a message is displayed to the user.
     */
    void onDisplayMessage(TVEMessage tveMessage);

    /**
     * This method will be called after user's id has been changed.
     */
    void onUserIdChange(@Nullable String userId);
}
