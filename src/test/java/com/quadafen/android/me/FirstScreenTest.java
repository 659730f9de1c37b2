package com.quadafen.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarHelper;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.activities.ActivityWrapper;
import com.quadafen.android.me.cache.DataCache;
import com.quadafen.android.me.choreography.ScreenTransitioner;
import com.quadafen.android.me.config.ApiConfig;
import com.quadafen.android.me.interstitial.BlueprintRepo;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.ui.screens.LoadingScreen;
import com.quadafen.android.me.ui.screens.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import flow.Backstack;
import flow.Flow;
import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import server.ContentServer;

/**
 * The home screen as MainActivity shows it: its blueprint from the feed, inflated in the activity's
 * scope, its zones as tabs and the first zone's items from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {
    private ContentServer server;

    @Before
    public void start() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theHomeScreenShowsItsZonesAndTheirItems() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        DrawerLayout drawer = new DrawerLayout(activity);
        Toolbar toolbar = new Toolbar(activity);
        drawer.addView(toolbar);
        ActionBarWrapper actionBar = new ActionBarWrapper(new ActionBarHelper(toolbar, drawer));
        Flow flow = new Flow(Backstack.single(new LoadingScreen()), (next, direction, callback) -> callback.onComplete());
        MortarScope activityScope = Mortar.getScope(activity.getApplication())
                .requireChild(new Main(flow, actionBar, new ActivityWrapper(activity)));

        VolleyRequestQueue queue = new VolleyRequestQueue(activity);
        List<Object> loaded = new ArrayList<>();
        new BlueprintRepo(new MainFeedRepo(activity, queue, new DataCache(), new ApiConfig()), queue).a(new TitledUrlSpec("home")).subscribe(loaded::add, loaded::add);
        await(() -> !loaded.isEmpty());

        FrameLayout container = new FrameLayout(activityScope.createContext(activity));
        activity.setContentView(container);
        new ScreenTransitioner<Blueprint>(container.getContext(), container).showScreen((Blueprint) loaded.get(0), Flow.Direction.FORWARD);
        await(() -> {
            RecyclerView list = findList(container);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 4;
        });

        List<String> shown = new ArrayList<>();
        texts(container, shown);
        assertTrue(shown.toString(), shown.containsAll(List.of("Featured", "Latest Episodes")));
        assertEquals("Home", toolbar.getTitle());
    }
}
