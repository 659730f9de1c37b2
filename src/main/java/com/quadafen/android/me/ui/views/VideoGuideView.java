/*
 * A LinearLayout whose children include a player view and the title and description TextViews,
 * which are looked up by id on each use. Its VideoGuideScreen.Presenter, injected through Mortar,
 * holds the view between window attach and detach. setFullScreen switches between the player alone
 * and the whole layout.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.screens.VideoGuideScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The video screen: the player's view, the video's title and description, and the tabs below.
 */
public class VideoGuideView extends LinearLayout {
    @Inject VideoGuideScreen.Presenter presenter;

    public VideoGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    public View getPlayerView() {
        return findViewById(R.id.player_view);
    }

    /** In full screen only the player shows, over the whole view. */
    public void setFullScreen(boolean fullScreen) {
        View player = getPlayerView();
        // Every child but the player becomes GONE in full screen, so the LinearLayout gives it no
        // space. Leaving full screen makes every such child VISIBLE, even one hidden before.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != player) {
                getChildAt(i).setVisibility(fullScreen ? GONE : VISIBLE);
            }
        }
        // The height becomes MATCH_PARENT or the video_player_height dimension in pixels.
        // requestLayout is needed because editing the params in place starts no new layout.
        player.getLayoutParams().height = fullScreen ? LayoutParams.MATCH_PARENT
                : getResources().getDimensionPixelSize(R.dimen.video_player_height);
        player.requestLayout();
    }

    public void setMeta(String title, String description) {
        ((TextView) findViewById(R.id.video_title)).setText(title);
        ((TextView) findViewById(R.id.video_description)).setText(description);
    }
}
