/*
 * An auto-complete field that shows its right compound drawable only while it holds text, and
 * clears the text when a touch lands near that drawable. The app attribute tve_hide_keyboard_first
 * can make the first Back press while suggestions are open hide only the keyboard, and the second
 * close the list. Each constructor captures the drawables set in the layout before hiding the
 * right one, so onTextChanged can put it back later.
 */
package com.quadafen.android.tveauthcomponent.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.utils.UiInteractionsUtils;
import com.quadafen.android.tveauthcomponent.utils.WidgetUtils;

public class TVEAutoCompleteTextView extends AutoCompleteTextView {

    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final String HIDE_KEYBOARD_ATTRIBUTE = "tve_hide_keyboard_first";

    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_TOP = 1;
    private static final int DRAWABLE_RIGHT = 2;
    private static final int DRAWABLE_BOTTOM = 3;

    /**
     * Counts Back key-downs while the drop-down is showing. Any touch resets it to zero.
     */
    private int counter = 0;
    /**
     * Stays null in the layout editor, where it is never assigned.
     */
    private Context mContext;
    /**
     * Read from the app namespace and false by default. It is always false with the one-argument
     * constructor, which reads no attributes.
     */
    private boolean isHideKeyboardFirst = false;
    /**
     * Left, top, right and bottom drawables captured at construction, indexed by the DRAWABLE_*
     * constants. The right one is kept here even while hidden.
     */
    private Drawable[] compoundDrawables = new Drawable[4];

    public TVEAutoCompleteTextView(Context context) {
        super(context);

        // Captured before hiding, so the right drawable survives for onTextChanged to restore.
        compoundDrawables = this.getCompoundDrawables();
        hideRightDrawable();

        if (!isInEditMode()) {
            mContext = context;
        }
    }

    public TVEAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        compoundDrawables = this.getCompoundDrawables();
        hideRightDrawable();

        if (!isInEditMode()) {
            mContext = context;
            this.isHideKeyboardFirst = attrs.getAttributeBooleanValue(NAMESPACE, HIDE_KEYBOARD_ATTRIBUTE, false);
            setTypeface(WidgetUtils.getTypeface(context, attrs, R.styleable.TVEAutoCompleteTextView));
        }
    }

    public TVEAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        compoundDrawables = this.getCompoundDrawables();
        hideRightDrawable();

        if (!isInEditMode()) {
            mContext = context;
            this.isHideKeyboardFirst = attrs.getAttributeBooleanValue(NAMESPACE, HIDE_KEYBOARD_ATTRIBUTE, false);
            setTypeface(WidgetUtils.getTypeface(context, attrs, R.styleable.TVEAutoCompleteTextView));
        }
    }

    /**
     * Needs API 21 for the four-argument superclass constructor.
     */
    @TargetApi(21)
    public TVEAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes, Context appContext) {
        super(context, attrs, defStyle, defStyleRes);

        compoundDrawables = this.getCompoundDrawables();
        hideRightDrawable();

        if (!isInEditMode()) {
            mContext = context;
            this.isHideKeyboardFirst = attrs.getAttributeBooleanValue(NAMESPACE, HIDE_KEYBOARD_ATTRIBUTE, false);
            setTypeface(WidgetUtils.getTypeface(context, attrs, R.styleable.TVEAutoCompleteTextView));
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, @NonNull KeyEvent event) {
        // Runs before the input method sees the key. Trace with the flag on and the popup open:
        // the first Back down sets counter to 1 and hides the keyboard; the second sets it to 2,
        // dismisses the list and resets it to 0.
        if (isHideKeyboardFirst) {
            if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    counter++;
                    UiInteractionsUtils.hideVirtualKeyboard(mContext, getWindowToken());
                    if (counter > 1) {
                        dismissDropDown();
                        counter = 0;
                    }
                }
                // Both down and up events are consumed while the popup shows, so default Back
                // handling never runs then.
                return true;
            }
            return super.onKeyPreIme(keyCode, event);
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);

        // Guards calls that arrive while the array is still null, such as any made from the
        // superclass constructor before this class's field initializers run.
        if (compoundDrawables == null) {
            return;
        }

        // Empty text hides the clear icon. Any other text restores all four saved drawables.
        if ((text.length() == 0) && (compoundDrawables[DRAWABLE_RIGHT] != null)) {
            hideRightDrawable();
        } else {
            setCompoundDrawables(compoundDrawables[DRAWABLE_LEFT], compoundDrawables[DRAWABLE_TOP], compoundDrawables[DRAWABLE_RIGHT], compoundDrawables[DRAWABLE_BOTTOM]);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Resetting here means a tap between two Back presses starts the two-press sequence over.
        counter = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Drawable clearIcon = getCompoundDrawables()[DRAWABLE_RIGHT];
            if (clearIcon != null) {
                Rect bounds = clearIcon.getBounds();
                int mofset = 20;

                // Hit test measured from the right edge, less a 20 px margin. Example: width 600,
                // icon bounds (0,0,40,40), tap at (570,30) gives X = 600 − 590 = 10 and Y = 10,
                // which is inside, so the text clears.
                int mlocattionX = getWidth() - (x + mofset);
                int mlocattionY = y - mofset;
                // A tap within 20 px of the right edge gives a non-positive X, which is shifted
                // back by 20. For example, x = 590 gives −10, which becomes 10.
                if (mlocattionX <= 0) {
                    mlocattionX = mlocattionX + mofset;
                }
                if (mlocattionY <= 0) {
                    mlocattionY = y;
                }

                if (bounds.contains(mlocattionX, mlocattionY)) {
                    // Returning false here keeps this down event from reaching the superclass's
                    // touch handling.
                    performClear();
                    return false;
                }
            } else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Removes the right drawable only from the view. The saved copy stays in the array.
     */
    private void hideRightDrawable() {
        setCompoundDrawables(compoundDrawables[DRAWABLE_LEFT], compoundDrawables[DRAWABLE_TOP], null, compoundDrawables[DRAWABLE_BOTTOM]);
    }

    private void performClear() {
        setText("");
    }
}
