package android.support.v7.app;

import android.support.v4.app.DialogFragment;

/**
 * Stand-in for mediarouter-v7 (not served): the fragment of the connected route's controller dialog.
 */
public class MediaRouteControllerDialogFragment extends DialogFragment {
}
