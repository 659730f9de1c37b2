/*
 * Base for leanback image cards that restyle their info area on selection and show a lock state
 * for items needing authorization. The constructors bind views and resources, inject the
 * controller and auth repository, and paint the unselected colors. setSelected then runs
 * applyColors, the onFocusStateChanged hook and updateTextLayout, which picks a title-only or
 * title-plus-content layout depending on whether the content text is empty. setupLock decides
 * locked or unlocked per item and, when locked, follows auth changes until reset releases the
 * subscription.
 */
package com.quadafen.android.me.tv.ui.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ImageCardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.repositories.TVEAuthRepo;
import com.quadafen.android.me.subscriptions.NoOpSubscriber;
import com.quadafen.android.me.tve.TVEController;
import com.quadafen.android.me.ui.utils.ViewUtils;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class CoreImageCardView extends ImageCardView {

    @Nullable @Bind(R.id.info_field) ViewGroup infoField;
    @Nullable @Bind(R.id.title_text) TextView titleView;
    @Nullable @Bind(R.id.content_text) TextView contentView;
    @Nullable @Bind(R.id.extra_badge) ImageView extraBadge;

    /**
     * Holds the subscription made by subscribeAuth; it is also registered with authRepo and is
     * removed from there when released.
     */
    private Subscription lockSubscription;

    /**
     * Values filled in by the generated binder; the colors can be replaced through the setters and
     * take effect at the next applyColors call.
     */
    @BindBool(R.bool.StyledTextView_textAllUppercase_default) boolean textAllUpperCase;
    @BindColor(R.color.tv_card_default_background_color) int defaultBackgroundColor;
    @BindColor(R.color.tv_card_default_info_background_color) int defaultInfoBackgroundColor;
    @BindColor(R.color.tv_card_default_title_text_color) int defaultTitleTextColor;
    @BindColor(R.color.tv_card_default_content_text_color) int defaultContentTextColor;

    @BindColor(R.color.tv_card_selected_info_background_color) int selectedInfoBackgroundColor;
    @BindColor(R.color.tv_card_selected_title_text_color) int selectedTitleTextColor;
    @BindColor(R.color.tv_card_selected_content_text_color) int selectedContentTextColor;

    @BindDrawable(R.drawable.tv_ic_lock) Drawable lockIcon;

    /**
     * Filled by MainApplication.inject in initViews; setupLock and the auth subscription depend on
     * both.
     */
    @Inject TVEController tveController;
    @Inject TVEAuthRepo authRepo;


    //region Constructors
    public CoreImageCardView(final Context context) {
        super(context);
        initViews();
    }

    public CoreImageCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CoreImageCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    //endregion

    private void initViews() {
        // Runs in the constructors, after the ImageCardView superclass has created its child
        // views, with the card as both target and view source.
        ButterKnife.bind(this, this);

        // Injection must happen before any setupLock call, which reads tveController.
        MainApplication.inject(this);
        // defaultBackgroundColor is only valid after the bind call above, so this order matters.
        setBackgroundColor(defaultBackgroundColor);

        // Because these calls run inside the constructor, subclass overrides of applyColors or
        // onFocusStateChanged execute before the subclass's own fields are set.
        onFocusStateChanged(false);
        applyColors(false);
    }

    @Override
    public void setSelected(final boolean selected) {
        // Colors and layout are updated before super.setSelected, so the view's own selected flag
        // still holds the previous value while these methods run.
        applyColors(selected);
        onFocusStateChanged(selected);
        updateTextLayout(selected);
        super.setSelected(selected);
    }

    protected void applyColors(final boolean selected) {
        if (infoField != null) {
            infoField.setBackgroundColor(selected ? selectedInfoBackgroundColor : defaultInfoBackgroundColor);
        }
        if (titleView != null) {
            titleView.setTextColor(selected ? selectedTitleTextColor : defaultTitleTextColor);
        }
        if (contentView != null) {
            contentView.setTextColor(selected ? selectedContentTextColor : defaultContentTextColor);
        }
    }

    /**
     * Empty hook called from setSelected and the constructors; subclasses may override it to react
     * to selection.
     */
    protected void onFocusStateChanged(final boolean selected) {

    }

    public void updateTextLayout(boolean selected) {
        // contentView and titleView are dereferenced without null checks here, so the layout must
        // define content_text and title_text.
        if (TextUtils.isEmpty(contentView.getText())) {
            layoutTitleOnly(selected);
        } else {
            layoutWithContent(selected);
        }

        // A repeat limit of -1 keeps the marquee scrolling indefinitely while the title is
        // selected.
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setAllCaps(textAllUpperCase);
    }

    protected void layoutTitleOnly(final boolean selected) {
        contentView.setVisibility(GONE);
        //line count is set both before and after the single-line change
        titleView.setLines(2);
        titleView.setMaxLines(2);
        // When selected, a title that does not fit switches to one scrolling line and loses its
        // right margin; a title that fits keeps its two-line layout.
        if (selected) {
            if (ViewUtils.isEllipsized(titleView)) {
                clearTitleMargin();
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        } else {
            // When unselected with the badge visible, the title gets the configured right margin
            // if it is truncated or was just scrolling as a marquee; otherwise the margin is
            // cleared.
            if ((extraBadge.getVisibility() == VISIBLE) && (ViewUtils.isEllipsized(titleView) || titleView.getEllipsize() == TextUtils.TruncateAt.MARQUEE)) {
                setTitleMarginRight();
            } else {
                clearTitleMargin();
            }

            // setSingleLine changes the line limits, which is why setLines and setMaxLines are
            // applied again below.
            titleView.setSingleLine(false);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        titleView.setLines(2);
        titleView.setMaxLines(2);
    }

    protected void layoutWithContent(final boolean selected) {
        // With content shown, both text lines are single-line and share one truncation mode:
        // marquee when selected, trailing ellipsis otherwise.
        clearTitleMargin();
        contentView.setVisibility(VISIBLE);
        final TextUtils.TruncateAt ellipsize = selected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END;
        titleView.setSingleLine(true);
        titleView.setEllipsize(ellipsize);
        contentView.setSingleLine(true);
        contentView.setEllipsize(ellipsize);
    }

    public void resetColors() {
        applyColors(false);
    }

    //region Margin Manipulation
    private void setTitleMarginRight() {
        // The cast requires the title's parent to use margin layout params.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.tv_item_image_card_title_margin_right);
        titleView.setLayoutParams(params);
    }

    private void clearTitleMargin() {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        params.rightMargin = 0;
        titleView.setLayoutParams(params);
    }

    private void setBadgeTopMargin() {
        // The badge is pushed down only when the content line is gone, that is on title-only
        // cards; otherwise its margin is left as it was.
        if (contentView.getVisibility() == GONE) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) extraBadge.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.tv_item_image_card_badge_margin_top);
            extraBadge.setLayoutParams(params);
        }
    }
    //endregion

    //region Authorization
    private void lockLayout() {
        setBadgeTopMargin();
        onLockedLayout();
    }

    private void unlockLayout() {
        onUnlockedLayout();
    }

    /**
     * Runs per bound item. The badge margin is set first. An item that requires auth while the
     * user is logged out then gets the locked layout and a live auth subscription; any other item
     * gets the unlocked layout and no subscription.
     */
    public void setupLock(final BaseItem position) {
        setBadgeTopMargin();

        if (position.requiresAuth() && !tveController.isLoggedIn()) {
            lockLayout();
            subscribeAuth();
        } else {
            unlockLayout();
        }
    }

    private void subscribeAuth() {
        // Each emitted auth value re-applies the layout: false locks the card and true unlocks it.
        final NoOpSubscriber<Boolean> authSubscriber = new NoOpSubscriber<Boolean>() {
            @Override
            public void onNext(final Boolean result) {
                handleAuthResult(result);
            }

            public void handleAuthResult(final Boolean isAuthorized) {
                if (!isAuthorized) {
                    lockLayout();
                } else {
                    unlockLayout();
                }
            }
        };

        // observeOn moves delivery to the Android main thread, because the handlers modify views.
        lockSubscription = authRepo.observeAuth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authSubscriber);

        // The subscription is registered with authRepo as well; unsubscribeAuth removes it from
        // there again.
        authRepo.addSubscription(lockSubscription);
    }

    /**
     * Subclasses build the locked look here; lockLayout has already adjusted the badge margin.
     */
    protected abstract void onLockedLayout();

    protected abstract void onUnlockedLayout();
    //endregion

    //region Accessors
    public void setDefaultInfoBackgroundColor(int defaultColor) {
        defaultInfoBackgroundColor = defaultColor;
    }

    public void setSelectedInfoBackgroundColor(int selectedColor) {
        selectedInfoBackgroundColor = selectedColor;
    }

    public void setDefaultTitleTextColor(int color) {
        defaultTitleTextColor = color;
    }

    public void setDefaultContentTextColor(int color) {
        defaultContentTextColor = color;
    }

    public void setSelectedTitleTextColor(int color) {
        selectedTitleTextColor = color;
    }

    public void setSelectedContentTextColor(int color) {
        selectedContentTextColor = color;
    }

    /**
     * May return null when the layout lacks title_text, because that binding is optional.
     */
    @Nullable public TextView getTitleView() {
        return titleView;
    }

    @Nullable public TextView getContentView() {
        return contentView;
    }

    @Nullable public ImageView getBadgeView() {
        return extraBadge;
    }
    //endregion

    public void reset() {
        //reset the view
        setBadgeImage(null);
        // Clears both images through the ImageCardView setters and drops any auth subscription, so
        // a reused card starts without the previous item's image or auth listener.
        setMainImage(null);
        unsubscribeAuth();
    }

    private void unsubscribeAuth() {
        // Skipped when no subscription exists or it is already unsubscribed; otherwise it is
        // cancelled, removed from authRepo and the field is cleared, so a second call does
        // nothing.
        if (lockSubscription != null && !lockSubscription.isUnsubscribed()) {
            lockSubscription.unsubscribe();
            authRepo.removeSubscription(lockSubscription);
            lockSubscription = null;
        }
    }
}
