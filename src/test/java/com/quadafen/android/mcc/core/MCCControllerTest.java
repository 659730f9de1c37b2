/*
 * Drives the cast controller in three modes: the default cast mode with no device, a stub receiver
 * that answers asynchronously, and an in-memory mock that answers at once. It also checks how cast
 * status codes map to error types. The stub's answers arrive on other threads, so each stub step
 * waits through RealTime.await before the next call. That wait also runs whatever the answers post
 * to the main looper.
 */
package com.quadafen.android.mcc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;

import com.quadafen.android.RealTime;
import com.quadafen.android.mcc.c.callbacks.ActionCallback;
import com.quadafen.android.mcc.c.callbacks.ErrorCodeCallback;
import com.quadafen.android.mcc.c.callbacks.MessageCallback;
import com.quadafen.android.mcc.error.ErrorType;
import com.quadafen.android.mcc.error.MccException;
import com.quadafen.android.mcc.events.CastErrorMapper;
import com.quadafen.android.mcc.events.CastEvents;
import com.quadafen.android.mcc.events.CastStatus;
import com.quadafen.android.mcc.mock.MockModes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MCCControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every test uses the same app id and the debug setting.
     */
    private final CastSettings settings = new CastSettings.SettingsBuilder("APP").enableDebug().build();

    /**
     * Fails the test if the condition still does not hold when RealTime.await gives up after a
     * minute.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(RealTime.await(condition));
    }

    @Test
    public void withNoDeviceGoogleCastIsUnavailableAndTheControllerStaysUsable() {
        MCCController controller = MCCController.create(context, settings);
        // create without a mode picks cast mode; modes and states are compared as ordinals because
        // the controller returns ints.
        assertEquals(MockModes.MockMode.CAST.ordinal(), controller.getMode());
        assertFalse(controller.isCastAvailable());
        assertFalse(controller.isConnected());
        assertEquals(CastEvents.PlaybackState.NOT_CONNECTED.ordinal(), controller.getState());
        assertEquals(0, controller.getCurrentPosition());
        // A playback command without a connection throws MccException of the no-connection type;
        // the isCasting call afterwards shows the controller still answers.
        try {
            controller.pause();
            fail();
        } catch (MccException expected) {
            assertEquals(ErrorType.NO_CONNECTION_EXCEPTION, expected.getType());
        }
        assertFalse(controller.isCasting());
    }

    @Test
    public void theSimulatedReceiverConnectsLoadsPlaysAndReportsEachStep() throws Exception {
        MCCController controller = MCCController.create(context, settings, MockModes.MockMode.STUB);
        List<String> events = new CopyOnWriteArrayList<>();
        // Each cast picks which callback interface the lambda implements for its event: one with
        // no arguments, one with an error code, or one with a state and a message.
        controller.setCallback(CastEvents.CONNECTED, (ActionCallback) () -> events.add("connected"));
        controller.setCallback(CastEvents.MEDIA_LOADED, (ErrorCodeCallback) code -> events.add("loaded"));
        controller.setCallback(CastEvents.PLAYING, (MessageCallback) (state, message) -> events.add("playing"));
        controller.setCallback(CastEvents.PAUSED, (MessageCallback) (state, message) -> events.add("paused"));

        // Each step waits for its own event before the next call, so load never runs before the
        // connection and play never runs before the load.
        controller.connect();
        await(controller::isConnected);
        controller.load("mgid:video:1", new CastStatus(1, 0));
        await(() -> events.contains("loaded"));
        controller.play();
        await(() -> events.contains("playing"));
        assertTrue(controller.isCasting());

        List<Integer> positions = new CopyOnWriteArrayList<>();
        controller.startPositionUpdates(positions::add);
        List<Boolean> polled = new CopyOnWriteArrayList<>();
        controller.setStateListener((casting, mode, ad, loading, state, status) -> polled.add(casting));
        // Positions and polls arrive asynchronously. The first position is above 0 because
        // playback has started, and the first poll reports casting.
        await(() -> !positions.isEmpty() && !polled.isEmpty());
        assertTrue(positions.get(0) > 0);
        assertTrue(polled.get(0));
        // Both are stopped before pause, so no more positions or polls arrive for the rest of the
        // test.
        controller.stopPositionUpdates();
        controller.setStateListener(null);

        controller.pause();
        await(() -> events.contains("paused"));
        // Exactly one event per callback, in call order; a repeated or missing callback fails
        // here.
        assertEquals(List.of("connected", "loaded", "playing", "paused"), events);
        controller.setCaptionsEnabled(true);
        assertTrue(controller.areCaptionsEnabled());
    }

    @Test
    public void theMockPlaysPausesAndResumesInMemory() throws Exception {
        MCCController controller = MCCController.create(context, settings, MockModes.MockMode.MOCK);
        // The mock answers synchronously, so each state is asserted right after its call with no
        // waiting.
        controller.connect();
        assertTrue(controller.isConnected());
        controller.load("mgid:video:2", new CastStatus(0, 0));
        controller.play();
        assertTrue(controller.isPlaying());
        controller.pause();
        assertTrue(controller.isPaused());
        controller.play();
        assertTrue(controller.isPlaying());

        double volume = controller.getVolume();
        // After a step of -2 the test expects exactly 0.0; the next line requires the starting
        // level to have been positive.
        controller.adjustVolume(-2f);
        assertEquals(0.0, controller.getVolume(), 0.0);
        assertTrue(volume > 0);
    }

    @Test
    public void castStatusCodesMapToErrorTypes() {
        // 0 maps to the NO_ERROR constant itself, while the other codes map to ErrorType ordinals.
        assertEquals(CastErrorMapper.NO_ERROR, CastErrorMapper.toErrorType(0));
        assertEquals(ErrorType.TEMPORARY_NETWORK_EXCEPTION.ordinal(), CastErrorMapper.toErrorType(15));
        assertEquals(ErrorType.NO_CONNECTION_EXCEPTION.ordinal(), CastErrorMapper.toErrorType(2005));
        assertEquals(ErrorType.VIDEO_NOT_LOADED_EXCEPTION.ordinal(), CastErrorMapper.toErrorType(2100));
        assertEquals(ErrorType.TECHNOLOGY_EXCEPTION.ordinal(), CastErrorMapper.toErrorType(2001));
    }
}
