/*
 * Shows the cast button only when the main feed's app configuration enables Chromecast and
 * analytics is enabled. It subscribes to the main feed on the IO scheduler and receives results on
 * the main thread. On success it sets castAvailable, sets up the button, registers a display
 * callback and arms the onboarding showcase; on failure it posts a retry request on the net error
 * bus. The feed subscription is dropped on detach and made again on the next attach. castAvailable
 * is shared state that updateCastVisibility combines with the controller's availability and the
 * caller's per-screen flag.
 */
package com.quadafen.android.me.ui.views;

import rx.schedulers.Schedulers;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.mcc.c.callbacks.DisplayCallback;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.me.MainActivity;
import com.quadafen.android.me.bus.NetErrorBus;
import com.quadafen.android.me.cast.CastDialogFactory;
import com.quadafen.android.me.config.AppConfig;
import com.quadafen.android.me.state.Listeners;
import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.subscriptions.NoOpSubscriber;

import javax.inject.Inject;

import mortar.Mortar;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.Subscription;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class CastButtonView extends LinearLayout {
    @Inject
    MCCController mccController;

    @Inject
    MainFeedRepo mainFeedRepo;

    @Inject
    NetErrorBus netErrorBus;

    @BindString(R.string.cast_onboarding_shown_pref_id)
    String showcaseId;

    @BindString(R.string.cast_onboarding_content_text)
    String contentText;

    @BindString(R.string.cast_onboarding_dismiss_text)
    String onBoardingDismissText;

    @BindColor(R.color.cast_onboarding_dismiss_text)
    int dismissTextColor;

    @BindColor(R.color.cast_onboarding_overlay_background)
    int onBoardingOverlayBackgroundColor;

    @Bind(R.id.media_route_button)
    MediaRouteButton castButton;

    /**
     * Whether the main feed and the app configuration allow casting.
     */
    private boolean castAvailable = false;

    /**
     * The same observer is used for every subscription, including retries. It is created in
     * onFinishInflate, and again on attach when no subscription is live.
     */
    private Observer<MainFeed> feedSubscriber;

    /**
     * Null while no feed request is live; onAttachedToWindow relies on that null to decide whether
     * to subscribe.
     */
    private Subscription feedSubscription;

    public CastButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);

        // Inflates the cast_button layout into this view, so the button already exists as a child
        // when binding runs.
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.cast_button, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // createFeedSubscriber must run before subscribeToFeed, which passes feedSubscriber to the
        // feed.
        createFeedSubscriber();
        subscribeToFeed();
    }

    /**
     * Defines pre-conditions for displaying Cast button in Action Bar
     */
    private void createFeedSubscriber() {
        feedSubscriber = new NoOpSubscriber() {
            @Override
            public void onNext(final Object object) {
                // NoOpSubscriber is used untyped, so the item arrives as Object and is cast to
                // MainFeed.
                handleFeed((MainFeed) object);
            }

            @Override
            public void onError(final Throwable throwable) {
                // Any feed error leads to a retry request and leaves visibility unchanged.
                retryFeed();
            }

            public void handleFeed(final MainFeed feed) {
                final boolean chromeCastEnabled = feed.getAppConfiguration().isChromecastEnabled();
                final boolean analyticsEnabled = AppConfig.isAnalyticsEnabled();
                // Both flags must be true. The analytics setting is read again for each feed item.
                if (chromeCastEnabled && analyticsEnabled) {
                    castAvailable = true;
                    setupCastButton();
                    observeCastAvailability();
                    showOnboarding();
                } else {
                    // A disabled feed hides the whole view and sets castAvailable to false, which
                    // makes updateCastVisibility keep it hidden.
                    castAvailable = false;
                    setCastButtonVisibility(false);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (feedSubscription == null) {
            createFeedSubscriber();
            subscribeToFeed();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (feedSubscription != null && !feedSubscription.isUnsubscribed()) {
            feedSubscription.unsubscribe();
            // Clearing the field lets onAttachedToWindow subscribe again if the view is
            // reattached.
            feedSubscription = null;
        }
        super.onDetachedFromWindow();
    }

    private void subscribeToFeed() {
        // The repository work runs on the IO scheduler and the callbacks on the main thread, so
        // handleFeed may touch views. The returned Subscription is stored for detach.
        feedSubscription = mainFeedRepo.getMainFeed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedSubscriber);
    }

    /**
     * Reports the feed failure on the net error bus and subscribes again from its listener.
     */
    private void retryFeed() {
        // The listener's onShow subscribes again with the same observer, so a retry happens only
        // when the receiver of the bus event calls onShow.
        final Listeners listeners = new Listeners();
        listeners.setShowListener(new Listeners.OnShowListener() {
            @Override
            public void onShow() {
                subscribeToFeed();
            }
        });
        netErrorBus.post(listeners);
    }

    /**
     * Shows the cast button only when casting is available and the current screen allows it.
     */
    public void updateCastVisibility(final boolean visibleForCurrentScreen) {

        // Example: the feed enabled casting and the screen allows it, but the controller reports
        // casting unavailable, so the view stays hidden. All three conditions must hold to show
        // it.
        if (!castAvailable || !mccController.isCastAvailable() || !visibleForCurrentScreen) {
            setCastButtonVisibility(false);
            return;
        }

        setCastButtonVisibility(true);
    }

    private void setupCastButton() {
        mccController.setUpMediaRouteButton(castButton);
        castButton.setDialogFactory(new CastDialogFactory());
    }

    /**
     * Defines how cast button visibility is changed when cast becomes available.
     */
    private void observeCastAvailability() {
        // The controller's callback sets visibility straight from its flag, without the per-screen
        // check that updateCastVisibility applies.
        mccController.setDisplayCallback(new DisplayCallback() {
            @Override
            public void onDisplayChanged(final boolean display) {
                setCastButtonVisibility(display);
            }
        });
    }

    /**
     * Shows the cast onboarding showcase once this view is laid out on screen and casting
     * is available.
     */
    private void showOnboarding() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int[] locations = new int[2];
                // locations[1] is the view's top edge in screen coordinates; a negative value
                // means the view starts above the screen.
                getLocationOnScreen(locations);
                if (isShown()
                        && mccController.isCastAvailable()
                        && locations[1] >= 0) {
                    // Builds and shows the showcase for this view from the bound overlay and
                    // dismiss colours, the dismiss and content strings, the radius and delay
                    // integer resources, and showcaseId. The cast to MainActivity throws if the
                    // view's context is of another type.
                    new MaterialShowcaseView.a_2((MainActivity) getContext())
                            .a(CastButtonView.this)
                            .d(onBoardingOverlayBackgroundColor)
                            .a((CharSequence) onBoardingDismissText)
                            .f(dismissTextColor)
                            .a(false)
                            .c(getResources().getInteger(R.integer.cast_onboarding_view_radius))
                            .b(contentText)
                            .g(getResources().getInteger(R.integer.cast_onboarding_view_delay))
                            .a(showcaseId)
                            .b();

                    // The listener is removed only after the showcase is shown, so until then the
                    // conditions are checked again on every layout pass.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void setCastButtonVisibility(final boolean visible) {
        // Changes the visibility of the whole layout, not just the button; GONE also frees its
        // space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void unregisterCastListener() {
        if (AppConfig.isAnalyticsEnabled()) {
            // Clears the callback only under the analytics condition that also gates registering
            // it in handleFeed.
            mccController.setDisplayCallback((DisplayCallback) null);
        }
    }

    public void showCastDialog() {
        // Opens the media route button's dialog without a tap on the button.
        castButton.showDialog();
    }
}
