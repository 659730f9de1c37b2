/*
 * Supplies the media-route framework with the app's own chooser and controller fragments. The
 * chooser then lists cast devices in the app's layout, and the controller shows the app's playback
 * controls for the selected route.
 */
package com.quadafen.android.me.cast;

import android.support.annotation.NonNull;
import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

public class CastDialogFactory extends MediaRouteDialogFactory {

    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new CastChooserDialogFragment();
    }

    @NonNull
    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new CastControllerDialogFragment();
    }
}
