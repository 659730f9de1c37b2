/*
 * Describes a zone that shows a web page inside WebZoneView. The url arrives either through the
 * String constructor or through setZoneId, which also feeds the scope name. Its arguments Bundle
 * reaches the presenter through the inner module's provider. On load, the presenter reads the url
 * from that Bundle and loads it into the view. openMessageCenter shows the Apptentive message
 * center when it is available and enabled, and a snackbar otherwise.
 */
package com.quadafen.android.me.ui.zones;

import mortar.Blueprint;
import mortar.MortarScope;
import timber.log.Timber;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.apptentive.android.sdk.Apptentive;
import com.google.common.base.Strings;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.activities.ActivityWrapper;
import com.quadafen.android.me.cache.DataCache;
import com.quadafen.android.me.choreography.BundleReceiver;
import com.quadafen.android.me.choreography.ScreenMetadata;
import com.quadafen.android.me.choreography.ZoneIdReceiver;
import com.quadafen.android.me.models.feed.Zone;
import com.quadafen.android.me.ui.screens.Main;
import com.quadafen.android.me.ui.views.WebZoneView;
import com.quadafen.android.me.ui.widgets.snackbar.SnackbarUtils;

import dagger.Provides;

import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

@Layout(R.layout.zone_web)
public class WebZone implements BundleReceiver, ZoneIdReceiver, ScreenMetadata, Blueprint {

    private String url;
    private Bundle args;
    private String title;
    private String label;

    public WebZone() {
    }

    /**
     * Stores the url twice: under "web_url" in a new Bundle for the presenter, and as the zone id,
     * which makes it part of the scope name.
     */
    public WebZone(final String url) {
        this.args = new Bundle();
        args.putString("web_url", url);
        setArguments(args);
        setZoneId(url);
    }

    @Override
    public void setZoneId(final String id) {
        url = id;
    }

    @Override
    public void setName(String name) {
        this.title = name;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public void setSlug(String slug) {
        this.label = slug;
    }

    @Override
    public String getSlug() {
        return label;
    }

    @Override
    public String getMortarScopeName() {
        // Includes the url, so zones with different urls give different strings. For example, url
        // "a" gives "com.quadafen.android.me.ui.zones.WebZone a".
        return getClass().getName() + " " + url;
    }

    /**
     * The default constructor leaves args null until this is called, and the presenter then finds
     * no url.
     */
    @Override
    public void setArguments(Bundle args) {
        this.args = args;
    }

    public Bundle getArgs() {
        return args;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = WebZoneView.class, addsTo = Main.Module.class)
    public class Module {
        /**
         * Returns the enclosing zone's args as they stand when the graph asks for them, so
         * setArguments must have been called before that.
         */
        @Provides
        public Bundle provideArgs() {
            return args;
        }
    }

    @Singleton
    public static class WebZonePresenter extends ViewPresenter<WebZoneView> {
        private final Bundle args;
        private final ActivityWrapper activityWrapper;
        private final DataCache dataCache;
        private final SnackbarUtils snackbarUtils;

        @Inject
        WebZonePresenter(Bundle args,
                         ActivityWrapper activityWrapper,
                         DataCache dataCache) {
            this.args = args;
            this.activityWrapper = activityWrapper;
            this.dataCache = dataCache;
            this.snackbarUtils = new SnackbarUtils();
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            Timber.d("onLoad");
            String url = null;
            // "web_url" is checked before "zone". A Bundle holding both uses web_url, and a zone
            // without a deeplink yields null.
            if (args != null) {
                if (args.containsKey("web_url")) {
                    url = args.getString("web_url");
                } else if (args.containsKey("zone")) {
                    final Zone z = args.getParcelable("zone");
                    url = z != null ? z.getDeeplink() : null;
                } else {
                    Timber.d("WebZone created without a url or zone.");
                }
            }
            // A null or empty url is only logged, and the view is left without a page.
            if (Strings.isNullOrEmpty(url)) {
                Timber.e("WebZone created and provided either null or empty url");
            } else {
                getView().loadUrl(url);
            }
        }

        @Override
        protected void onEnterScope(MortarScope scope) {
            super.onEnterScope(scope);
            // Binds ButterKnife-annotated members of this presenter to the view's hierarchy when
            // the presenter enters its scope.
            ButterKnife.bind(this, getView());
        }

        public void openMessageCenter() {
            // Both conditions must hold: Apptentive must be able to show the message center and
            // the cache must have it enabled. Otherwise the snackbar is shown on the current view.
            if (Apptentive.canShowMessageCenter() && dataCache.isMessageCenterEnabled()) {
                Apptentive.showMessageCenter(activityWrapper.getActivity());
            } else {
                snackbarUtils.showSnackbar(getView());
            }
        }
    }
}
