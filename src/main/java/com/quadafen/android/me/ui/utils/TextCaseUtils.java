/*
 * Lower-cases a string only when an application boolean resource asks for it, and turns null into
 * "". The resource is read on every call through the application instance.
 */
package com.quadafen.android.me.ui.utils;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;

public class TextCaseUtils {
    public static String toLowerCaseIfNeeded(String string){
        if(null == string){
            return "";
        }

        boolean shouldForceLowerCase = MainApplication.getInstance()
                .getResources()
                .getBoolean(R.bool.StyledTextView_textAllLowercase_default);

        if(shouldForceLowerCase){
            return string.toLowerCase();
        }else {
            return string;
        }
    }
}
