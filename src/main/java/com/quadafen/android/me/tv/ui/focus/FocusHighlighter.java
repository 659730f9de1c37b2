/*
 * Focus listener that mirrors focus into selection, scales the view with a cached animator, and
 * recolors a header label and icon. The animator is kept in the view's tag, so repeated focus
 * changes reuse it and cancel any animation still running.
 */
package com.quadafen.android.me.tv.ui.focus;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.widgets.textview.StyledTextView;

public class FocusHighlighter implements View.OnFocusChangeListener {

    private Context context;

    public FocusHighlighter(final Context context) {
        this.context = context;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        applyFocusState(view, hasFocus);
    }

    //region Private Methods
    private void applyFocusState(final View view, final boolean hasFocus) {
        view.setSelected(hasFocus);

        // One animator per view, created on the first focus change and stored under
        // R.id.focus_animator.
        FocusScaleAnimator animator = (FocusScaleAnimator)view.getTag(R.id.focus_animator);
        if(animator == null) {
            animator = new FocusScaleAnimator(view);
            view.setTag(R.id.focus_animator, animator);
        }

        animator.animate(hasFocus, false);

        // The view must contain header_label and header_icon; both take the color chosen from the
        // focus state.
        final StyledTextView label = (StyledTextView)view.findViewById(R.id.header_label);
        final ImageView image = (ImageView)view.findViewById(R.id.header_icon);
        final Drawable wrappedIcon = image.getDrawable();
        final int textColorResId = hasFocus ? R.color.tv_nav_header_label_selected : R.color.tv_nav_header_label;
        final int textColor = ContextCompat.getColor(context, textColorResId);
        label.setTextColor(textColor);
        if(wrappedIcon != null) {
            // mutate gives the icon its own state, so the color filter does not tint other users
            // of the same drawable.
            wrappedIcon.mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
    //endregion
}
