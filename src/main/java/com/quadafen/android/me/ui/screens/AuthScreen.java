package com.quadafen.android.me.ui.screens;

import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.ui.views.AuthView;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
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

        @Inject
        public Presenter(BlueprintSpec spec) {
            this.spec = spec;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            getView().setupActionBar(spec instanceof TitledUrlSpec ? ((TitledUrlSpec) spec).getTitle() : null);
        }
    }
}
