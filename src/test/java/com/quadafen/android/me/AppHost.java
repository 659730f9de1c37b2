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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.List;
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
 * "tap TEXT" (the view with that text that a finger reaches, or its clickable parent), "drawer"
 * (opens the nav drawer), "type TEXT" (types into a field and submits it), "back", "show",
 * "open LINK" (the system opens one of the app's links); the README lists the others. After each, it
 * prints the texts on screen and writes target/screen.png.
 * Started with:
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.quadafen.android.me.AppHost -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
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
                    if (line.trim().startsWith("type ")) {
                        // A finger on the field gives its window the focus (a closed dialog took it).
                        controller.windowFocusChanged(true);
                    }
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
            // A second passes first, as it would before a finger opens it, so a closing drawer has closed.
            frames(activity, 1);
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        } else if (command.startsWith("pick ")) {
            int index = Integer.parseInt(command.substring(5)) - 1;
            EditText field = firstField(activity.getWindow().getDecorView());
            AutoCompleteTextView suggesting = field instanceof AutoCompleteTextView ? (AutoCompleteTextView) field : null;
            if (suggesting != null && suggesting.isPopupShowing()) {
                // The drop-down's row is tapped: its list of the field's suggestions reports it.
                ListView rows = new ListView(activity);
                rows.setAdapter(suggesting.getAdapter());
                suggesting.getOnItemClickListener().onItemClick(rows, null, index, suggesting.getAdapter().getItemId(index));
                suggesting.dismissDropDown();
            } else {
                GridView picker = activity.findViewById(R.id.tve_picker_grid);
                picker.performItemClick(picker.getAdapter().getView(index, null, picker), index, index);
            }
        } else if (command.startsWith("type ")) {
            // Types into the focused field (else the first field showing) and submits it.
            View focused = activity.getCurrentFocus();
            EditText field = focused instanceof EditText ? (EditText) focused : firstField(activity.getWindow().getDecorView());
            if (field == null) {
                System.out.println("No field to type in");
            } else {
                field.requestFocus();
                field.setText(command.substring(5));
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            }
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
            frames(activity, Integer.parseInt(command.substring(5)));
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
                if (view == null || !view.performClick() && !touch(view)) {
                    System.out.println("Nothing to press: " + command.substring(6));
                }
            } catch (ReflectiveOperationException e) {
                System.out.println("No view id " + command.substring(6));
            }
        } else if (command.startsWith("tap ")) {
            View view = reachable(activity, command.substring(4));
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null || !view.performClick()) {
                System.out.println("Nothing to tap: " + command.substring(4));
            }
        }
    }

    /**
     * Lets the seconds of the app's clock pass, drawing the screen after each as a device draws its
     * frames; animations such as the drawer's slide move on when the screen draws.
     */
    private static void frames(Activity activity, int seconds) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < seconds; i++) {
            try {
                RealTime.pass(player(root).orElse(null), java.time.Duration.ofSeconds(1));
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** A finger's touch, down and up at the view's centre; whether the view took it. */
    private static boolean touch(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /**
     * The view showing that text that a finger would reach: a showing dialog's, else the first on
     * the screen that no other view lies over (an open drawer's before what lies under it).
     */
    static View reachable(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (found != null) {
            return found;
        }
        View root = activity.getWindow().getDecorView();
        List<View> matches = new ArrayList<>();
        collect(root, text, matches);
        Rect rect = new Rect();
        for (View match : matches) {
            if (match.getGlobalVisibleRect(rect) && onOneBranch(hit(root, rect.centerX(), rect.centerY()), match)) {
                return match;
            }
        }
        return matches.isEmpty() ? null : matches.get(0);
    }

    private static void collect(View view, String text, List<View> matches) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            matches.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, matches);
            }
        }
    }

    /** The deepest view at that point of the screen, the last drawn of overlapping children. */
    private static View hit(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            Rect rect = new Rect();
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
                    return hit(child, x, y);
                }
            }
        }
        return view;
    }

    private static boolean onOneBranch(View a, View b) {
        return within(a, b) || within(b, a);
    }

    private static boolean within(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        // A detached view (a notification's content) has no place on the screen; its texts print.
        if (view.getVisibility() != View.VISIBLE || (view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect()))) {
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
