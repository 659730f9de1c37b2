/*
 * Checks casting inside MainActivity with the stub content server: the toolbar's CastButtonView
 * and the two media route dialogs. The constructor starts the server and the activity, and because
 * JUnit 4 builds a new instance for each test, each test gets its own pair; @After stops the
 * server. The controller dialog test puts a MCCController created in mock mode into the dialog's
 * mccController and a CastManager. It connects the controller, loads and plays before the dialog
 * is shown, so the dialog's buttons act on that controller.
 */
package com.quadafen.android.me.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.mcc.core.CastSettings;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.events.CastStatus;
import com.quadafen.android.mcc.mock.MockModes;
import com.quadafen.android.me.AppHost;
import com.quadafen.android.me.MainActivity;
import com.quadafen.android.me.ui.views.CastButtonView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import server.ContentServer;

/**
 * Casting from the app as MainActivity joins it: the cast button in the toolbar, and the controller
 * dialog's actions on the cast controller.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    private final ContentServer server;
    private final Activity activity;

    public CastTest() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theCastButtonStaysHiddenWithNoDeviceAndItsChooserListsNoRoutes() throws Exception {
        CastButtonView button = activity.findViewById(R.id.cast_button);
        // showCastDialog is retried, with the main looper idled each time, until the latest dialog
        // is a CastMediaRouteChooserDialog.
        AppHost.await(() -> {
            button.showCastDialog();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() instanceof CastMediaRouteChooserDialog;
        });
        ListView routes = ShadowDialog.getLatestDialog().findViewById(R.id.cast_device_list_view);
        // With no cast device the chooser lists no routes, and the button itself stays hidden.
        assertEquals(0, routes.getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void theControllerDialogPlaysPausesAndDisconnectsThroughTheController() throws Exception {
        CastMediaRouteControllerDialog dialog = new CastMediaRouteControllerDialog(activity);
        // The controller is created in MockModes.MockMode.MOCK, then connected, loaded and played,
        // so the dialog opens on a playing session.
        MCCController receiver = MCCController.create(activity, new CastSettings.SettingsBuilder("APP").build(), MockModes.MockMode.MOCK);
        dialog.mccController = receiver;
        dialog.castManager = new CastManager(receiver);
        receiver.connect();
        receiver.load("mgid:arc:video:network.example:v1", new CastStatus(1, 0));
        receiver.play();

        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cast_player_control).getVisibility());
        // The same play and pause button toggles: the first tap pauses and the second resumes.
        dialog.findViewById(R.id.video_play_pause).performClick();
        assertTrue(receiver.isPaused());
        dialog.findViewById(R.id.video_play_pause).performClick();
        assertTrue(receiver.isPlaying());
        // Disconnect both drops the connection and dismisses the dialog.
        dialog.findViewById(R.id.disconnect).performClick();
        assertFalse(receiver.isConnected());
        assertFalse(dialog.isShowing());
    }
}
