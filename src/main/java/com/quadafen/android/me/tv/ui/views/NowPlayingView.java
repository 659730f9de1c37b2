/*
 * Overlay that shows only while its bound item is the one now playing. setBaseItem stores the item
 * and subscribes afresh to NowPlayingRepo, with results delivered on the main thread. Each
 * emission compares ids to set this view's visibility and its parent's clickability. repo is
 * filled by the injection call in onFinishInflate, so subscribing needs that to have happened
 * first; release ends the current subscription.
 */
package com.quadafen.android.me.tv.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.repositories.NowPlayingRepo;
import com.quadafen.android.me.subscriptions.NoOpSubscriber;
import com.quadafen.android.me.subscriptions.Subscriptions;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NowPlayingView extends FrameLayout {
    private BaseItem baseItem;
    private Subscription subscription;

    @Inject NowPlayingRepo repo;

    public NowPlayingView(Context context) {
        this(context, null);
    }

    public NowPlayingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the content into this frame from the constructor, so the children exist before
        // onFinishInflate binds them.
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.tv_now_playing_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // This is the only place the @Inject field repo gets filled, and subscribeToItem
        // dereferences repo.
        MainApplication.inject(this);
    }

    private void subscribeToItem() {
        NoOpSubscriber<BaseItem> subscriber = new NoOpSubscriber<BaseItem>() {
            @Override
            public void onNext(BaseItem item) {
                updateVisibility(item);
            }

            // Example: bound id "A" and now-playing id "A" shows the overlay and makes the parent
            // unclickable. Now-playing id "B" hides the overlay and makes the parent clickable
            // again. A null on either side only hides the overlay and leaves the parent's
            // clickability unchanged.
            public void updateVisibility(BaseItem item) {
                if (item != null && baseItem != null) {
                    boolean same = baseItem.getId().equals(item.getId());
                    setVisibility(same ? VISIBLE : GONE);
                    View parent = (View) getParent();
                    if (parent != null) {
                        parent.setClickable(!same);
                    }
                } else {
                    setVisibility(GONE);
                }
            }
        };

        // observeOn the main thread because the handler changes visibility and the parent's
        // clickable state, and view changes must run on the UI thread.
        subscription = repo.observeNowPlaying()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Each call replaces the previous subscription; release() must be called to stop updates.
     */
    public void setBaseItem(BaseItem baseItem) {
        this.baseItem = baseItem;
        if (subscription != null) {
            unsubscribe();
        }
        subscribeToItem();
    }

    public void setDimensions(int w, int h) {
        // getLayoutParams must already be non-null, meaning the view was given params by a parent
        // or an inflater. setLayoutParams then requests a layout pass with the new size.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        setLayoutParams(layoutParams);
    }

    public void release() {
        unsubscribe();
    }

    private void unsubscribe() {
        Subscriptions.unsubscribeAll(subscription);
    }
}
