/*
 * Builds preset toolbar configs through ActionBarBuilder.
 */
package com.quadafen.android.me.actionbar;

import android.content.Context;
import android.view.View;

import com.mtvn.logoandroid.R;

import flow.Flow;

/**
 * Ready-made toolbar configurations.
 */
public class ActionBarFactory {

    /** A bar whose back arrow goes back in flow. */
    public static ActionBarConfig createUpBar(final Flow flow, Context context) {
        // Uses the default bar colour with a back-arrow icon, and the click pops Flow's backstack
        // with flow.goBack instead of opening the drawer, because a non-null listener replaces the
        // helper's drawer toggle.
        return new ActionBarBuilder()
                .setContext(context)
                .setColorRes(R.color.actionbar_background)
                .setNavIconRes(R.drawable.ic_menu_back_arrow)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flow.goBack();
                    }
                })
                .build();
    }
}
