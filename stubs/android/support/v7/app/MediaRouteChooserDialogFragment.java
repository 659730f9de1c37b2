package android.support.v7.app;

import android.support.v4.app.DialogFragment;
import android.support.v7.media.MediaRouteSelector;

/**
 * Stand-in for mediarouter-v7 (not served): the fragment of the route chooser dialog.
 */
public class MediaRouteChooserDialogFragment extends DialogFragment {
    public MediaRouteSelector getRouteSelector() {
        return MediaRouteSelector.EMPTY;
    }
}
