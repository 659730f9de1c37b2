/*
 * Keeps one label URL spec in a static field shared across the process, so whichever of setSpec or
 * showInterstitial ran last decides what later loadScreen calls build, until clearSpec empties it.
 */
package com.quadafen.android.me.tv.loaders;

import android.content.Context;
import android.support.annotation.Nullable;

import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.tv.ui.TvGridScreen;

import rx.Observable;

public class InterstitialLoader {
    private static LabelUrlSpec spec;

    public static boolean hasSpec() {
        return spec != null;
    }

    public static void setSpec(LabelUrlSpec spec) {
        InterstitialLoader.spec = spec;
    }

    public static LabelUrlSpec getSpec() {
        return spec;
    }

    public static void clearSpec() {
        InterstitialLoader.spec = null;
    }

    public static void showInterstitial(LabelUrlSpec spec) {
        InterstitialLoader.spec = spec;
        new ScreenLoader(MainApplication.getAppContext()).showScreen(spec, false);
    }

    @Nullable
    public static Observable<TvGridScreen> loadScreen(Context context) {
        // With no spec held this returns null instead of an Observable, so callers must check
        // hasSpec or handle null.
        return spec != null ? new ScreenLoader(context).loadScreen(spec) : null;
    }
}
