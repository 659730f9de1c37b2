/*
 * An EditText with the same clear icon as the auto-complete widget, shown only while the field has
 * text, plus two optional hooks. One is a Filterable list adapter whose filter is rerun with the
 * full text after each edit; the other is an interceptor called on Back while the field has focus.
 * MyWatcher, which does the filtering, is registered only by the constructors that take
 * attributes, and only outside the layout editor. setAdapter caches the adapter's Filter, and the
 * watcher reads that cache.
 */
package com.quadafen.android.tveauthcomponent.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.utils.WidgetUtils;

/**
 * T must be both a ListAdapter and Filterable, so one object supplies the list and its Filter.
 */
public class TVEEditText<T extends ListAdapter & Filterable> extends EditText {

    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_TOP = 1;
    private static final int DRAWABLE_RIGHT = 2;
    private static final int DRAWABLE_BOTTOM = 3;

    /**
     * Cached by setAdapter. Null turns filtering off.
     */
    private Filter mFilter;
    private T mAdapter;
    /**
     * Null means Back triggers no callback.
     */
    private TVEInterceptFocus interceptor;
    private Drawable[] compoundDrawables = new Drawable[4];

    public TVEEditText(Context context) {
        super(context);

        compoundDrawables = this.getCompoundDrawables();
        hideRightDrawable();
    }

    public TVEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        compoundDrawables = this.getCompoundDrawables();
        hideRightDrawable();

        if (!isInEditMode()) {
            setTypeface(WidgetUtils.getTypeface(context, attrs, R.styleable.TVEEditText));
            addTextChangedListener(new MyWatcher());
        }
    }

    public TVEEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        compoundDrawables = this.getCompoundDrawables();
        hideRightDrawable();

        if (!isInEditMode()) {
            setTypeface(WidgetUtils.getTypeface(context, attrs, R.styleable.TVEEditText));
            addTextChangedListener(new MyWatcher());
        }
    }

    @TargetApi(21)
    public TVEEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes, Context appContext) {
        super(context, attrs, defStyle, defStyleRes);

        compoundDrawables = this.getCompoundDrawables();
        hideRightDrawable();

        if (!isInEditMode()) {
            setTypeface(WidgetUtils.getTypeface(context, attrs, R.styleable.TVEEditText));
            addTextChangedListener(new MyWatcher());
        }
    }

    /**
     * Null clears both the adapter and the cached filter, so later edits filter nothing.
     */
    public void setAdapter(T adapter) {
        mAdapter = adapter;

        if (mAdapter != null) {
            mFilter = (mAdapter).getFilter();
        } else {
            mFilter = null;
        }
    }

    public T getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);

        // Guards calls that arrive while the array is still null, such as any made from the
        // superclass constructor before field initializers run.
        if (compoundDrawables == null) {
            return;
        }

        // Empty text hides the clear icon. Any other text restores the saved right drawable
        // together with the other three.
        if ((text.length() == 0) && (compoundDrawables[DRAWABLE_RIGHT] != null)) {
            hideRightDrawable();
        } else {
            setCompoundDrawables(compoundDrawables[DRAWABLE_LEFT], compoundDrawables[DRAWABLE_TOP], compoundDrawables[DRAWABLE_RIGHT], compoundDrawables[DRAWABLE_BOTTOM]);
        }
    }

    public void setInterceptor(TVEInterceptFocus interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, @NonNull KeyEvent event) {
        // Matches every Back key event while the field is focused, so one press that delivers both
        // down and up calls the interceptor twice. The event still goes on to the default handling
        // afterwards.
        if (isFocused() && keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("TVEEditText",
                    "key pressed: code = " + keyCode
                            + "; event:" + event);
            if (interceptor != null) {
                interceptor.intercept();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Drawable clearIcon = getCompoundDrawables()[DRAWABLE_RIGHT];
            if (clearIcon != null) {
                Rect bounds = clearIcon.getBounds();
                int mofset = 20;

                // Same hit test as the auto-complete widget. Example: width 400, icon bounds
                // (0,0,30,30), tap at (375,25) gives X = 5 and Y = 5, which clears the text.
                int mlocattionX = getWidth() - (x + mofset);
                int mlocattionY = y - mofset;
                if (mlocattionX <= 0) {
                    mlocattionX = mlocattionX + mofset;
                }
                if (mlocattionY <= 0) {
                    mlocattionY = y;
                }

                if (bounds.contains(mlocattionX, mlocattionY)) {
                    performClear();
                    // Returning false keeps this down event from the superclass's handling, so the
                    // cursor does not move on a clear tap.
                    return false;
                }
            } else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    private void hideRightDrawable() {
        setCompoundDrawables(compoundDrawables[DRAWABLE_LEFT], compoundDrawables[DRAWABLE_TOP], null, compoundDrawables[DRAWABLE_BOTTOM]);
    }

    private void performClear() {
        setText("");
    }

    public interface TVEInterceptFocus {
        void intercept();
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            doAfterTextChanged();
        }

        void doAfterTextChanged() {
            if (mFilter != null) {
                // Filters on the whole current text, not just the changed range. The null listener
                // means no callback when filtering completes.
                mFilter.filter(getText(), null);
            }
        }
    }
}
