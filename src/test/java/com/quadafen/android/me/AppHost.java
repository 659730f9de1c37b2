package com.quadafen.android.me;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.RealTime;
import com.quadafen.android.me.ui.screens.VideoGuideScreen;
import com.quadafen.android.me.ui.views.CastButtonView;
import com.quadafen.android.me.ui.views.VideoGuideView;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.tveauthcomponent.component.Controller;
import com.quadafen.android.tveauthcomponent.component.TVEComponent;
import com.urbanairship.push.PushMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import server.ContentServer;

/**
 * The device's part for running the app under Robolectric: starts the content server and
 * MainActivity, tells the app the network is up (as the system does), then takes typed commands:
 * "tap TEXT" (the visible view with that text, or its clickable parent), "drawer" (opens the nav
 * drawer), "back", "show", "open LINK" (the system opens one of the app's links). After each, it
 * prints the texts on screen and writes target/screen.png.
 * Started with:
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.quadafen.android.me.AppHost -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Activity activity = controller.get();
            networkUp(activity);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = "show"; line != null; line = in.readLine()) {
                System.out.println("> " + line);
                if (line.trim().startsWith("open ")) {
                    // The system hands one of the app's links to the activity that takes them.
                    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(line.trim().substring(5))));
                } else {
                    act(activity, line.trim());
                }
                settle();
                View root = activity.getWindow().getDecorView();
                print(root, "");
                player(root).ifPresent(player -> System.out.println("[player] " + (player.getPlayWhenReady() ? "playing" : "paused")
                        + " at " + player.getCurrentContentItem().map(item -> player.getPlayheadPosition().toAbsolute(item).timeIn(java.util.concurrent.TimeUnit.SECONDS) + " s").orElse("no item")));
                for (Intent started = Shadows.shadowOf(activity).getNextStartedActivity(); started != null; started = Shadows.shadowOf(activity).getNextStartedActivity()) {
                    System.out.println("[opened] " + started.getAction() + " " + started.getDataString());
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("[dialog]");
                    print(dialog.getWindow().getDecorView(), "  ");
                }
                Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(shot));
                try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            server.stop();
        }
    }

    public static void networkUp(Activity activity) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.getApplication().sendBroadcast(intent);
    }

    /** Lets answers from the servers arrive and runs what they post, for about two seconds. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void act(Activity activity, String command) {
        if (command.equals("back")) {
            activity.onBackPressed();
        } else if (command.equals("drawer")) {
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        } else if (command.startsWith("pick ")) {
            GridView picker = activity.findViewById(R.id.tve_picker_grid);
            int index = Integer.parseInt(command.substring(5)) - 1;
            picker.performItemClick(picker.getAdapter().getView(index, null, picker), index, index);
        } else if (command.equals("page")) {
            followRedirect(activity.findViewById(R.id.tve_login_web_view));
        } else if (command.equals("signout")) {
            TVEComponent.getInstance().logout();
            try {
                settle();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            followRedirect(logoutPage());
        } else if (command.startsWith("wait ")) {
            for (int i = 0; i < Integer.parseInt(command.substring(5)); i++) {
                try {
                    RealTime.pass(player(activity.getWindow().getDecorView()).orElse(null), java.time.Duration.ofSeconds(1));
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        } else if (command.equals("cast")) {
            ((CastButtonView) activity.findViewById(R.id.cast_button)).showCastDialog();
        } else if (command.startsWith("push ")) {
            Bundle extras = new Bundle();
            extras.putString(PushMessage.EXTRA_TITLE, command.substring(5).split(": ", 2)[0]);
            extras.putString(PushMessage.EXTRA_ALERT, command.substring(5).split(": ", 2)[command.contains(": ") ? 1 : 0]);
            com.urbanairship.t.a().o().deliver(new PushMessage(extras));
            for (Notification posted : Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                System.out.println("[notification]");
                print(posted.contentView.apply(activity, null), "  ");
            }
        } else if (command.equals("scroll")) {
            scroll(activity.getWindow().getDecorView());
        } else if (command.startsWith("press ")) {
            try {
                View view = activity.findViewById(R.id.class.getField(command.substring(6)).getInt(null));
                if (view == null || !view.performClick()) {
                    System.out.println("Nothing to press: " + command.substring(6));
                }
            } catch (ReflectiveOperationException e) {
                System.out.println("No view id " + command.substring(6));
            }
        } else if (command.startsWith("tap ")) {
            View view = find(activity.getWindow().getDecorView(), command.substring(4));
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null || !view.performClick()) {
                System.out.println("Nothing to tap: " + command.substring(4));
            }
        }
    }

    /** Scrolls each list that shows down by its height. */
    public static void scroll(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            ((RecyclerView) view).scrollBy(0, view.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The player of the video screen showing, if one shows. */
    public static com.quadafen.function.Optional<VideoPlaybackController> player(View view) {
        if (view instanceof VideoGuideView) {
            try {
                Field presenter = VideoGuideView.class.getDeclaredField("presenter");
                presenter.setAccessible(true);
                return ((VideoGuideScreen.Presenter) presenter.get(view)).getPlayer();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                com.quadafen.function.Optional<VideoPlaybackController> found = player(((ViewGroup) view).getChildAt(i));
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return com.quadafen.function.Optional.empty();
    }

    /** Runs what the app posts until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(RealTime.await(condition));
    }

    /** The component's hidden web view that loads the provider's sign-out page, or null before it exists. */
    static WebView logoutPage() {
        try {
            Method controller = TVEComponent.class.getDeclaredMethod("getController");
            controller.setAccessible(true);
            Field page = Controller.class.getDeclaredField("mLogoutWebView");
            page.setAccessible(true);
            return (WebView) page.get(controller.invoke(TVEComponent.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A provider's web page, as a browser follows its redirect back once the user is done there. */
    public static void followRedirect(WebView page) {
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Shadows.shadowOf(page).getLastLoadedUrl());
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
