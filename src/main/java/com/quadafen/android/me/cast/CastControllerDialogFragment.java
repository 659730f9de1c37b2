/*
 * Makes the media-route controller fragment show the app's own controller dialog, built through
 * the overridable createControllerDialog. The saved state is passed along, but the dialog it
 * builds does not use it.
 */
package com.quadafen.android.me.cast;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialogFragment;

public class CastControllerDialogFragment extends MediaRouteControllerDialogFragment {

    public CastMediaRouteControllerDialog createControllerDialog(Context context, Bundle savedInstanceState) {
        return new CastMediaRouteControllerDialog(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createControllerDialog(getActivity(), savedInstanceState);
    }
}
