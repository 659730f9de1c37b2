/*
 * Runs the TVE sign-in through the singleton Presenter. On load it registers an anonymous
 * BaseTVEListener with TVEController, then either shows a login fragment the controller already
 * holds or, if the component is initialized, asks it to log in. Otherwise the listener's
 * initializationCompleted starts the login later. A loginFormPrepared event passes the fragment to
 * the view, and onExitScope removes the listener.
 */
package com.quadafen.android.me.ui.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.tve.BaseTVEListener;
import com.quadafen.android.me.tve.TVEController;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.me.ui.views.AuthView;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Flow;
import flow.Layout;
import mortar.ViewPresenter;

/**
 * The TV provider sign-in screen, under a back bar.
 */
@Layout(R.layout.screen_auth)
public class AuthScreen extends Screen {

    @Override
    public Class<? extends Screen> b() {
        return AuthScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = AuthView.class, addsTo = Main.Module.class)
    public class Module {

        @Provides
        BlueprintSpec provideSpec() {
            return getBlueprintSpec();
        }
    }

    @Singleton
    public static class Presenter extends ViewPresenter<AuthView> {
        private final BlueprintSpec spec;
        private final TVEController tveController;
        private final Flow flow;
        /**
         * Only the three events that move the sign-in forward are overridden; every other TVE
         * event just logs through BaseTVEListener.
         */
        private final BaseTVEListener formListener = new BaseTVEListener() {
            @Override
            public void initializationCompleted(TVESubscriber subscriber) {
                // Login is asked for as soon as initialization finishes, which covers an onLoad
                // that ran before the component was ready and so asked for nothing.
                tveController.getComponent().login();
            }

            @Override
            public void loginFormPrepared(Fragment fragment) {
                showLoginForm(fragment);
            }

            /** Leaves the sign-in as back does; with no screen under it, the app's first screen opens. */
            @Override
            public void watchNowButtonClicked() {
                if (!flow.goBack()) {
                    flow.replaceTo(new LoadingScreen());
                }
            }
        };

        @Inject
        public Presenter(BlueprintSpec spec, TVEController tveController, Flow flow) {
            this.spec = spec;
            this.tveController = tveController;
            this.flow = flow;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // Only a TitledUrlSpec carries a title; any other spec gives the bar a null title.
            getView().setupActionBar(spec instanceof TitledUrlSpec ? ((TitledUrlSpec) spec).getTitle() : null);
            // The form the component prepared before this screen listened, else a sign-in asked for
            // now, or once the component is ready.
            tveController.addListener(formListener);
            Fragment prepared = tveController.takeLoginFragment();
            if (prepared != null) {
                showLoginForm(prepared);
            } else if (tveController.isInitialized()) {
                tveController.getComponent().login();
            }
        }

        @Override
        protected void onExitScope() {
            // Removing the listener when the scope exits stops later TVE events from reaching a
            // presenter whose screen is gone.
            tveController.removeListener(formListener);
            super.onExitScope();
        }

        void showLoginForm(Fragment form) {
            // A form can arrive after the view is dropped; without a view it is ignored rather
            // than shown.
            if (getView() != null) {
                getView().showLoginForm(form);
            }
        }
    }
}
