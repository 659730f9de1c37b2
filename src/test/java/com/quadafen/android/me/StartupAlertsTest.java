/*
 * Starts MainActivity against a content server fed from a data folder and checks the two alerts
 * its start can show. start binds the server and keeps the ActivityController. restart needs that
 * controller to run the old activity down to destroy before it builds a fresh one, so the second
 * and third starts see the preferences the earlier ones left. The update test copies the stub data
 * into a temporary folder and edits main.json there; the last test checks VersionComparator on its
 * own.
 */
package com.quadafen.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.parsing.VersionComparator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import server.ContentServer;

/**
 * The alerts the app's start shows from the main feed: the terms roadblock until it is accepted,
 * and the minimum-version alert when this version is below the feed's.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupAlertsTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;
    /**
     * Controller of the activity started last; restart replaces it each time.
     */
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Looks up a view by its text in the activity's whole window through AppHost.find, giving null
     * when nothing shows that text.
     */
    private static View find(Activity activity, String text) {
        return AppHost.find(activity.getWindow().getDecorView(), text);
    }

    private Activity start(File data) throws Exception {
        server = new ContentServer(data).start(ContentServer.PORT);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        return app.get();
    }

    /** Closes the app and starts it again. */
    private Activity restart() {
        // finish, then pause, stop and destroy, take the activity through the end of its life
        // before a new controller is set up.
        app.get().finish();
        app.pause().stop().destroy();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        return app.get();
    }

    @Test
    public void theTermsRoadblockShowsUntilAcceptedAndReviewOpensTheLegalScreen() throws Exception {
        // An empty BalaUpdateDate is the state in which the terms roadblock appears.
        AppPreferences.setBalaUpdateDate("");
        Activity first = start(new File("stubs/server/data"));
        AppHost.await(() -> find(first, "Our terms of use have changed.") != null);
        find(first, "Review").performClick();
        AppHost.await(() -> find(first, "Terms of Use") != null);
        // Reviewing the terms does not accept them: the date stays empty, and back returns to the
        // roadblock.
        assertTrue(AppPreferences.getBalaUpdateDate().isEmpty());
        first.onBackPressed();
        AppHost.await(() -> find(first, "Our terms of use have changed.") != null);

        Activity second = restart();
        AppHost.await(() -> find(second, "Accept") != null);
        find(second, "Accept").performClick();
        AppHost.await(() -> find(second, "The Premiere") != null);
        // Accepting stores a non-empty date, and with it the third start skips the roadblock.
        assertFalse(AppPreferences.getBalaUpdateDate().isEmpty());

        Activity third = restart();
        AppHost.await(() -> find(third, "The Premiere") != null);
        assertEquals(null, find(third, "Our terms of use have changed."));
    }

    @Test
    public void anOlderVersionIsAskedToUpdateFromTheStore() throws Exception {
        Path data = folder.newFolder("data").toPath();
        // Files.walk lists each directory before its contents, so createDirectories runs before
        // any file is copied into it. Each path is rebuilt relative to the stub root, so the edit
        // below only changes the copy.
        try (Stream<Path> files = Files.walk(new File("stubs/server/data").toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(new File("stubs/server/data").toPath().relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        Path main = data.resolve("main.json");
        // Raises the feed's minVersion from 3.0.0 to 3.10. Compared segment by segment, 3.1.2 is
        // below 3.10 because its second segment 1 is below 10.
        Files.write(main, new String(Files.readAllBytes(main), StandardCharsets.UTF_8)
                .replace("\"minVersion\": \"3.0.0\"", "\"minVersion\": \"3.10\"").getBytes(StandardCharsets.UTF_8));

        Activity activity = start(data.toFile());
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Time to update", Shadows.shadowOf(alert).getTitle().toString());
        assertEquals("Version 3.1.2 is out of date.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the click's work has run and the store intent has been started
        // before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.networkapp", store.getDataString());
        // The terms roadblock is not shown alongside the update alert.
        assertEquals(null, find(activity, "Our terms of use have changed."));
    }

    @Test
    public void versionsCompareBySegmentWithMissingSegmentsAsZero() {
        VersionComparator versions = new VersionComparator();
        // Segments compare as numbers. 1 against 10 gives -1; a missing third segment counts as 0,
        // so 1.2 equals 1.2.0; and 2.0.1 against 2.0 compares 1 with 0 to give 1.
        assertEquals(-1, versions.compare("3.1.2", "3.10"));
        assertEquals(0, versions.compare("1.2", "1.2.0"));
        assertEquals(1, versions.compare("2.0.1", "2.0"));
    }
}
