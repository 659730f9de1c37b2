/*
 * Its Dagger module provides the screen's spec as a LabelUrlSpec, and the singleton Presenter
 * receives it by injection. On each load the presenter titles the action bar with the spec's
 * label, and it adds a WebZone for the spec's URL only when the view has no children yet.
 */
package com.quadafen.android.me.ui.screens;

import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.ui.views.AppWebView;
import com.quadafen.android.me.ui.zones.WebZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Layout;
import mortar.ViewPresenter;

/**
 * A web page under an up bar: the page's WebZone, titled with its label.
 */
@Layout(R.layout.screen_app_web)
public class AppWebScreen extends Screen {

    public static AppWebScreen create(LabelUrlSpec spec) {
        AppWebScreen screen = new AppWebScreen();
        screen.a(spec);
        return screen;
    }

    @Override
    public Class<? extends Screen> b() {
        // Returns this screen's own class.
        return AppWebScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = AppWebView.class, addsTo = Main.Module.class)
    public class Module {

        @Provides
        LabelUrlSpec provideSpec() {
            // The cast assumes the spec held by this screen is a LabelUrlSpec; any other spec type
            // throws ClassCastException when the module provides it.
            return (LabelUrlSpec) getBlueprintSpec();
        }
    }

    @Singleton
    public static class Presenter extends ViewPresenter<AppWebView> {
        private final LabelUrlSpec spec;

        @Inject
        public Presenter(LabelUrlSpec spec) {
            this.spec = spec;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            getView().setupActionBar(spec.getLabel());
            // The child count check keeps a repeated onLoad on the same view from adding a second
            // WebZone and loading the page again.
            if (getView().getChildCount() == 0) {
                getView().setWebZone(new WebZone(spec.getUrl()));
            }
        }
    }
}
