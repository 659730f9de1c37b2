/*
 * Shows the cast route that is currently selected and, when something is playing or paused on it,
 * the current item's metadata with a play/pause toggle. The route is read when the dialog is
 * constructed. In onCreate the layout is bound and filled, and ControlClickListener is attached to
 * the disconnect button, the play/pause button and the player panel. Playback state and metadata
 * come from the injected MCCController. Tapping the panel opens the current item's content screen,
 * and disconnect reports the action and ends the connection before the dialog closes.
 */
package com.quadafen.android.me.cast;

import mortar.Mortar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.error.MccException;
import com.quadafen.android.me.analytics.omniture.reporting.CastReporting;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.models.cast.CastMetadata;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.ui.widgets.image.FadeInNetworkImageView;

import timber.log.Timber;

import javax.inject.Inject;

public class CastMediaRouteControllerDialog extends Dialog {

    private final MediaRouter mediaRouter;
    private final MediaRouter.RouteInfo selectedRoute;

    @Bind(R.id.video_description)
    TextView mVideoDescription;
    @Bind(R.id.video_subtitle)
    TextView mVideoSubTitle;
    @Bind(R.id.dialog_message)
    TextView mDialogMessage;
    @Bind(R.id.device_name)
    TextView mDeviceNameView;
    @Bind(R.id.video_title)
    TextView mVideoTitle;
    @Bind(R.id.video_thumbnail)
    FadeInNetworkImageView mVideoThumbnail;
    @Bind(R.id.cast_player_control)
    RelativeLayout mCastPlayerControl;
    @Bind(R.id.video_play_pause)
    ImageView mPlayPauseButton;
    @Bind(R.id.disconnect)
    Button mDisconnectButton;

    private ControlClickListener controlClickListener;
    @Inject
    MCCController mccController;
    @Inject
    VolleyRequestQueue volleyRequestQueue;
    @Inject
    NavigationBus navigationBus;
    @Inject
    CastReporting castReporting;
    @Inject
    CastManager castManager;

    public CastMediaRouteControllerDialog(Context context) {
        this(context, 0);
        // Injection runs only after the two-argument constructor returns, so calling that
        // constructor directly leaves the @Inject fields empty.
        Mortar.inject(context, this);
    }

    public CastMediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
        mediaRouter = MediaRouter.getInstance(getContext());
        // Read once here and kept in a final field, so later route changes do not update this
        // dialog.
        selectedRoute = mediaRouter.getSelectedRoute();
    }

    public MediaRouter.RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cast_controller);

        ButterKnife.bind(this);

        controlClickListener = new ControlClickListener();
        mDisconnectButton.setOnClickListener(controlClickListener);
        mPlayPauseButton.setOnClickListener(controlClickListener);
        mCastPlayerControl.setOnClickListener(controlClickListener);

        mDeviceNameView.setText(selectedRoute.getName());
        // Must follow ButterKnife.bind, because it writes into the bound views.
        updatePlaybackControls();

    }

    private void updatePlaybackControls() {
        try {
            // When neither playing nor paused, the player panel and the message view keep their
            // layout visibility. Only the paused state switches the button to the play icon;
            // otherwise the button keeps its current background.
            if (mccController.isPlaying() || mccController.isPaused()) {
                bindCastMetadata();
                mCastPlayerControl.setVisibility(View.VISIBLE);
                mDialogMessage.setVisibility(View.GONE);
                if (mccController.isPaused()) {
                    mPlayPauseButton.setBackgroundResource(R.drawable.ic_cast_controller_dialog_play);
                }
            }
        } catch (MccException e) {
            e.printStackTrace();
        }
    }

    private void bindCastMetadata() {

        // The fields come from the controller's current metadata JSON, and the thumbnail loads
        // through the shared Volley image loader.
        CastMetadata metadata = CastMetadata.fromJson(mccController.getCurrentMetadata());

        mVideoTitle.setText(metadata.getTitle());
        mVideoSubTitle.setText(metadata.getSubtitle());
        mVideoDescription.setText(metadata.getDescription());
        mVideoThumbnail.setImageUrl(metadata.getImageUrl(), volleyRequestQueue.getImageLoader());
    }

    private BlueprintSpec buildBlueprintSpec(String mgid) {

        // The item type is derived from the content ID itself. A minimal BaseItem holding just
        // that type and ID is enough for ContentUrlSpec to produce the spec.
        ItemType type = ItemType.fromMgId(mgid);

        BaseItem item = new BaseItem();
        item.setEntityType(type);
        item.setId(mgid);
        return new ContentUrlSpec().fromItem(item);

    }

    private final class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cast_player_control:
                    // Opens the screen for whatever content is being cast, then closes the dialog.
                    ScreenState state = new ScreenState(buildBlueprintSpec(mccController.getCurrentContentId()));
                    state.setFlags(8);
                    navigationBus.navigate(state);
                    dismiss();
                    break;
                case R.id.video_play_pause:
                    try {
                        // The toggle follows the controller's live state, not the icon, and then
                        // sets the icon to the next action; if pause or play throws MccException,
                        // the icon stays unchanged.
                        if (mccController.isPlaying()) {
                            mccController.pause();
                            mPlayPauseButton.setBackgroundResource(R.drawable.ic_cast_controller_dialog_play);

                        } else {
                            mccController.play();
                            mPlayPauseButton.setBackgroundResource(R.drawable.ic_cast_controller_dialog_pause);
                        }

                    } catch (MccException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.disconnect:
                    // The disconnect is reported even when no connection exists, and the dialog
                    // closes whether or not disconnecting succeeds.
                    castReporting.reportDisconnect();
                    if (castManager.isConnected()) {
                        try {
                            mccController.disconnect();
                        } catch (MccException e) {
                            Timber.e(e, "Exception while disconnecting from chromecast");
                        }
                    }
                    dismiss();
                    break;
            }
        }
    }

}
