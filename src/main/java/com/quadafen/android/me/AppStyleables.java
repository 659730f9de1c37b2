package com.quadafen.android.me;

import com.mtvn.logoandroid.R;

/**
 * The app's styleable arrays, as its views read them.
 */
public final class AppStyleables {

    /** Text styles: index 0 is textAllLowercase, index 1 is fontPath. */
    public static final class TextStyleables {
        public static final int[] TextStyle = R.styleable.StyledTextView;
    }
}
