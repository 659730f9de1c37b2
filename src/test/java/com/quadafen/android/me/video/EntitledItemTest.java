package com.quadafen.android.me.video;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.AppHost;
import com.quadafen.android.player.VideoPlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An entitled item asks a signed-out user to sign in with a TV provider, and then plays with the
 * provider's media token. Its own class: the TV provider component keeps its state for the process.
 */
@RunWith(RobolectricTestRunner.class)
public class EntitledItemTest extends AppPlayback {
    public EntitledItemTest() throws Exception {
    }

    @Test
    public void anEntitledItemAsksForSignInAndThenPlaysWithTheMediaToken() throws Exception {
        tap("The Finale");
        AppHost.await(() -> activity.findViewById(R.id.tve_picker_grid) != null);
        GridView picker = activity.findViewById(R.id.tve_picker_grid);
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        AppHost.await(() -> activity.findViewById(R.id.tve_login_web_view) != null);
        AppHost.followRedirect(activity.findViewById(R.id.tve_login_web_view));
        AppHost.await(() -> find("You are signed in with Provider One.") != null);
        find("Watch now").performClick();

        VideoPlaybackController player = playing("For TV provider subscribers.");
        assertEquals("mgid:arc:episode:network.example:entitled1", player.getCurrentContentItem().getValue().getContentId().getMgid());
        passUntil(() -> position() >= 2, 20);
    }
}
