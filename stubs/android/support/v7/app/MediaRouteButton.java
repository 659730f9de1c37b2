package android.support.v7.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for mediarouter-v7 (not served): the cast button. A click shows the chooser dialog, or
 * the controller dialog when a device's route is selected, from its dialog factory.
 */
public class MediaRouteButton extends View {
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        dialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return showDialog();
    }

    public boolean showDialog() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Without a FragmentActivity this returns false; mediarouter's button throws
        // IllegalStateException instead.
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        FragmentManager fragments = ((FragmentActivity) context).getSupportFragmentManager();
        if (MediaRouter.getInstance(context).getSelectedRoute().isDefault()) {
            // Unlike mediarouter, no route selector is handed to the chooser.
            dialogFactory.onCreateChooserDialogFragment().show(fragments, "MediaRouteChooserDialogFragment");
        } else {
            dialogFactory.onCreateControllerDialogFragment().show(fragments, "MediaRouteControllerDialogFragment");
        }
        return true;
    }
}
