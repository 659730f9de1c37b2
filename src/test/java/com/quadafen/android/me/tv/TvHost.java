package com.quadafen.android.me.tv;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadafen.android.RealTime;
import com.quadafen.android.me.AppHost;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.tv.providers.SearchProvider;
import com.quadafen.android.me.tv.services.TVRecommendationsService;
import com.quadafen.android.me.tv.ui.cards.CoreImageCardView;
import com.quadafen.android.me.tv.ui.activities.MainActivity;
import com.quadafen.android.me.tv.ui.fragments.TvPlaybackFragment;
import com.quadafen.android.player.VideoPlaybackController;
import com.urbanairship.push.PushMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import server.ContentServer;

/**
 * The TV app under Robolectric in television mode, on the content server; the README's second
 * start command runs it. It prints the screen's texts, marking the focused card or entry with
 * "*", and writes target/tv-screen.png after each typed command: the remote's up, down, left,
 * right, select, back and playpause, wait N (N seconds of the app's clock); what the system does: open LINK (a deep link, as a recommendation's),
 * search TERM (the system's search asks the app's suggestions), alarm (the daily recommendations
 * run), push LINK (a push message with a deep link arrives). Posted recommendations are printed.
 *
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.quadafen.android.me.tv.TvHost -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvHost {
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(TvHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        try {
            Activity activity = start();
            // Robolectric's native graphics finds its JNI classes at its first image decode. Done
            // here on the main thread: a first decode on a worker thread (the recommendations'
            // images, two at once) can fail to find them and abort the process.
            android.graphics.BitmapFactory.decodeFile("stubs/server/data/images/placeholder.png");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = "show"; line != null; line = in.readLine()) {
                System.out.println("> " + line);
                act(activity, line.trim());
                settle();
                for (Notification posted : Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    System.out.println("[recommendation] " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                View root = activity.getWindow().getDecorView();
                print(root, "", root.findFocus());
                VideoPlaybackController player = player(activity);
                if (player != null) {
                    System.out.println("[player] " + (player.getPlayWhenReady() ? "playing" : "paused") + " at "
                            + player.getCurrentContentItem().map(item -> player.getPlayheadPosition().toAbsolute(item).timeIn(TimeUnit.SECONDS) + " s").orElse("no item"));
                }
                Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(shot));
                try (FileOutputStream out = new FileOutputStream("target/tv-screen.png")) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static ActivityController<MainActivity> controller;

    /** The TV app, started on a television, with this process's stored preferences forgotten. */
    public static Activity start() throws Exception {
        Field preferences = AppPreferences.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        Shadows.shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The app starts the TV-provider component with its first cards; the system's (sticky) word
        // that the network is up reaches the component once they show.
        RealTime.await(() -> showsCard(controller.get().getWindow().getDecorView()));
        AppHost.networkUp(controller.get());
        return controller.get();
    }

    private static boolean showsCard(View view) {
        if (view instanceof CoreImageCardView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsCard(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The player of the playback screen showing, if one shows. */
    public static VideoPlaybackController player(Activity activity) {
        Fragment top = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        return top instanceof TvPlaybackFragment && top.getView() != null ? ((TvPlaybackFragment) top).getPlayer() : null;
    }

    /** The system hands the running app an intent, as a recommendation's or a search result's. */
    public static void open(Intent intent) {
        controller.newIntent(intent);
    }

    /** Runs on a worker thread, as the system does, while the main looper runs what it posts. */
    static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        while (!task.isDone()) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return task.get();
    }

    /** The system's search asking the app's suggestions: each row's title, description and deep link. */
    public static List<String> search(String term) throws Exception {
        SearchProvider provider = Robolectric.setupContentProvider(SearchProvider.class, "com.mtvn.logoandroid");
        Cursor rows = offMain(() -> provider.query(Uri.parse("content://com.mtvn.logoandroid/search_suggest_query/" + term),
                null, " ?", new String[]{term}, null));
        List<String> found = new ArrayList<>();
        while (rows.moveToNext()) {
            found.add(rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)) + " | "
                    + rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)) + " | "
                    + rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
        }
        return found;
    }

    /** The daily alarm the app set goes off: its recommendations service runs. */
    public static void recommend(Activity activity) throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = Shadows.shadowOf(Shadows.shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        TVRecommendationsService service = Robolectric.buildIntentService(TVRecommendationsService.class, intent).create().get();
        Method handle = TVRecommendationsService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        offMain(() -> handle.invoke(service, intent));
    }

    /**
     * The second screen's part of the TV sign-in: the code showing on the television is activated
     * with the provider on the content server. The server's status and answer.
     */
    public static String activate(Activity activity, String provider) throws IOException {
        TextView code = activity.findViewById(com.quadafen.android.tveauthcomponent.R.id.tve_activation_code);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + ContentServer.PORT + "/tve/activate?code="
                + (code != null ? code.getText() : "") + "&mvpd=" + provider).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        int status = connection.getResponseCode();
        try (InputStream answer = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return status + " " + new String(answer.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets answers from the servers arrive and runs what they post, for about two seconds. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses a key of the remote; an arrow the focused view leaves unhandled moves the focus, as the system does. */
    public static void press(Activity activity, int keyCode) {
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        View focused = activity.getWindow().getDecorView().findFocus();
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!handled && focused != null && direction != 0) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    private static void act(Activity activity, String command) throws Exception {
        switch (command) {
            case "up":
                press(activity, KeyEvent.KEYCODE_DPAD_UP);
                break;
            case "down":
                press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            case "left":
                press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case "right":
                press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case "select":
                press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "alarm":
                recommend(activity);
                break;
            case "playpause":
                press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                break;
            default:
                if (command.startsWith("wait ")) {
                    for (int i = 0; i < Integer.parseInt(command.substring(5)); i++) {
                        RealTime.pass(player(activity), java.time.Duration.ofSeconds(1));
                        Thread.sleep(20);
                    }
                } else if (command.startsWith("open ")) {
                    open(new Intent(Intent.ACTION_VIEW, Uri.parse(command.substring(5))));
                } else if (command.startsWith("search ")) {
                    for (String row : search(command.substring(7))) {
                        System.out.println("[suggestion] " + row);
                    }
                } else if (command.startsWith("activate ")) {
                    System.out.println("[activate] " + activate(activity, command.substring(9)));
                } else if (command.startsWith("push ")) {
                    Bundle extras = new Bundle();
                    extras.putString(PushMessage.EXTRA_DEEP_LINK, command.substring(5));
                    com.urbanairship.t.a().o().deliver(new PushMessage(extras));
                }
        }

    }

    private static void print(View view, String indent, View focused) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean isFocused = view == focused && !(view instanceof TextView);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view == focused ? "* " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            if (isFocused) {
                System.out.println(indent + "*");
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", focused);
            }
        }
    }
}
