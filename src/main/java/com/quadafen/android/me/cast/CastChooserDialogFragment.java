/*
 * Makes the media-route chooser fragment show the app's own chooser dialog. onCreateDialog builds
 * it through the overridable createChooserDialog, then passes on the fragment's route selector so
 * that the dialog lists only matching routes.
 */
package com.quadafen.android.me.cast;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteChooserDialogFragment;

public class CastChooserDialogFragment extends MediaRouteChooserDialogFragment {

    public CastMediaRouteChooserDialog createChooserDialog(Context context, Bundle savedInstanceState) {
        return new CastMediaRouteChooserDialog(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CastMediaRouteChooserDialog dialog = createChooserDialog(getActivity(), savedInstanceState);
        dialog.setRouteSelector(getRouteSelector());
        return dialog;
    }

}
