/*
 * Lists the media routes a user can cast to and hands the chosen device to CastManager. The routes
 * sit in one ArrayList that refreshRoutes fills and RouteAdapter shows. Refreshing happens only
 * while the dialog is attached to a window, which is also when RouteCallback is registered with
 * MediaRouter for active scanning. Any added, removed or changed route triggers a rebuild. Tapping
 * a row selects the route; that selection comes back through onRouteSelected, which passes on the
 * CastDevice and closes the dialog. onCreate must run before attachment, because it creates the
 * list and the adapter.
 */
package com.quadafen.android.me.cast;

import mortar.Mortar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.CastDevice;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.analytics.omniture.reporting.CastReporting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class CastMediaRouteChooserDialog extends Dialog {


    @Inject
    CastReporting castReporting;

    @Inject
    CastManager castManager;

    @Bind(R.id.cast_device_list_view)
    ListView mRouteListView;

    private final MediaRouter mediaRouter;
    private final RouteCallback routeCallback;
    /**
     * Starts as EMPTY until setRouteSelector supplies the real selector; only routes matching it
     * are listed.
     */
    private MediaRouteSelector routeSelector;
    private ArrayList<MediaRouter.RouteInfo> routes;
    private RouteAdapter routeAdapter;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; it guards refreshRoutes and
     * decides whether a selector change must re-register the callback.
     */
    private boolean attachedToWindow;

    public CastMediaRouteChooserDialog(Context context) {
        this(context, 0);
    }

    public CastMediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
        routeSelector = MediaRouteSelector.EMPTY;
        // Fills the @Inject fields from the context's Mortar scope before any callback that uses
        // them can run.
        Mortar.inject(context, this);
        mediaRouter = MediaRouter.getInstance(getContext());
        routeCallback = new RouteCallback();
    }

    public void setRouteSelector(@NonNull MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        // An equal selector changes nothing, so the scan is not restarted. A new selector replaces
        // the registration while attached, because the callback was added with the old one. When
        // detached, onAttachedToWindow registers with the stored selector later.
        if (!routeSelector.equals(selector)) {
            routeSelector = selector;
            if (attachedToWindow) {
                mediaRouter.removeCallback(routeCallback);
                mediaRouter.addCallback(selector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            }
            refreshRoutes();
        }
    }

    public void removeUnselectableRoutes(@NonNull List<MediaRouter.RouteInfo> routes) {
        // Walks from the end, so removing index i never shifts entries that are still unchecked;
        // with three routes, i takes 2, 1, 0.
        for (int i = routes.size(); i-- > 0; ) {
            if (!isRouteSelectable(routes.get(i))) {
                routes.remove(i);
            }
        }
    }

    public boolean isRouteSelectable(@NonNull MediaRouter.RouteInfo route) {
        // The default route, disabled routes and routes outside the current selector are left out.
        return !route.isDefault() && route.isEnabled() && route.matchesSelector(routeSelector);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cast_chooser);

        ButterKnife.bind(this);

        routes = new ArrayList<>();
        routeAdapter = new RouteAdapter(getContext(), routes);
        mRouteListView.setAdapter(routeAdapter);
        mRouteListView.setOnItemClickListener(routeAdapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachedToWindow = true;
        mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        refreshRoutes();
    }

    @Override
    public void onDetachedFromWindow() {
        attachedToWindow = false;
        mediaRouter.removeCallback(routeCallback);
        super.onDetachedFromWindow();
    }

    public void refreshRoutes() {
        if (attachedToWindow) {
            // The list is rebuilt in place rather than replaced, because RouteAdapter holds this
            // same ArrayList; notifyDataSetChanged then redraws the rows from it.
            routes.clear();
            routes.addAll(mediaRouter.getRoutes());
            removeUnselectableRoutes(routes);
            Collections.sort(routes, RouteNameComparator.INSTANCE);
            routeAdapter.notifyDataSetChanged();
        }
    }

    private final class RouteCallback extends MediaRouter.Callback {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            // Fires for any selection on the router, including the one made in onItemClick. Only a
            // route whose extras carry a CastDevice reaches CastManager, but the dialog closes in
            // every case.
            CastDevice device = CastDevice.getFromBundle(info.getExtras());
            if (device != null) {
                castManager.selectDevice(device);
            }
            dismiss();
        }
    }

    private final static class RouteNameComparator implements Comparator<MediaRouter.RouteInfo> {
        public static final RouteNameComparator INSTANCE = new RouteNameComparator();

        @Override
        public int compare(MediaRouter.RouteInfo lhs, MediaRouter.RouteInfo rhs) {
            // Plain String ordering, so it is case-sensitive: "TV" sorts before "attic" because
            // uppercase letters come first.
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    /**
     * Serves as both the list's data adapter and its row-click listener.
     */
    final class RouteAdapter extends ArrayAdapter<MediaRouter.RouteInfo> implements
            AdapterView.OnItemClickListener {
        private final LayoutInflater inflater;

        public RouteAdapter(Context context, List<MediaRouter.RouteInfo> routes) {
            super(context, 0, routes);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the ListView ask isEnabled for each row, so disabled routes
            // cannot be clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            MediaRouter.RouteInfo route = getItem(position);
            return route.isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.item_cast_chooser, parent, false);
            ViewHolder holder = new ViewHolder(convertView);

            MediaRouter.RouteInfo route = getItem(position);

            holder.chromecastName.setText(route.getName());

            String description = route.getDescription();
            // A route without a description hides the second line and clears its text.
            if (TextUtils.isEmpty(description)) {
                holder.chromecastDesc.setVisibility(View.GONE);
                holder.chromecastDesc.setText("");
            } else {
                holder.chromecastDesc.setVisibility(View.VISIBLE);
                holder.chromecastDesc.setText(description);
            }

            convertView.setEnabled(route.isEnabled());

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaRouter.RouteInfo route = getItem(position);
            // Disabled routes are ignored. For an enabled route the choice is reported first and
            // the route is then selected, which leads to onRouteSelected.
            if (route.isEnabled()) {
                castReporting.reportDeviceSelected();
                route.select();
            }
        }

        class ViewHolder {

            @Bind(R.id.chromecast_name)
            TextView chromecastName;
            @Bind(R.id.chromecast_description)
            TextView chromecastDesc;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

    }

}
