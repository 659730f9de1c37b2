/*
 * No scan runs: no route besides the default is ever added, and the selector and flags given with
 * a callback are ignored.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for mediarouter-v7 (not served): the routes to cast devices. No device is ever present,
 * so it knows only the default route, the phone itself.
 */
public class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    private static MediaRouter instance;

    private final List<RouteInfo> routes = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private RouteInfo selected;

    MediaRouter() {
        selected = new RouteInfo(this, "Phone", true);
        routes.add(selected);
    }

    /**
     * Works off the main thread too; mediarouter's getInstance throws when called off it.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<>(routes);
    }

    public RouteInfo getSelectedRoute() {
        return selected;
    }

    /** Listens for routes coming, going, changing and being selected. */
    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }
    }

    /** A route to a device. */
    public static class RouteInfo {
        private final MediaRouter router;
        private final String name;
        private final boolean isDefault;
        private final Bundle extras = new Bundle();

        RouteInfo(MediaRouter router, String name, boolean isDefault) {
            this.router = router;
            this.name = name;
            this.isDefault = isDefault;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return null;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public boolean isEnabled() {
            return true;
        }

        /**
         * Ignores the selector; mediarouter matches it against the route's control filters.
         */
        public boolean matchesSelector(MediaRouteSelector selector) {
            return !isDefault;
        }

        public void select() {
            if (router != null) {
                router.selected = this;
                for (Callback callback : new ArrayList<>(router.callbacks)) {
                    callback.onRouteSelected(router, this);
                }
            }
        }
    }
}
