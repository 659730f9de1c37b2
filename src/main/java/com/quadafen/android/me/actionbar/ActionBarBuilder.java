/*
 * Collects toolbar settings in fields and turns them into an ActionBarConfig in build, where a
 * zero colour or icon resource means the config keeps its default.
 */
package com.quadafen.android.me.actionbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Builds an ActionBarConfig with a colour, a navigation icon, a title and its click.
 */
public class ActionBarBuilder {
    private Context context;
    private int colorRes;
    private int navIconRes;
    private CharSequence title;
    private View.OnClickListener clickListener;

    public ActionBarBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActionBarBuilder setColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ActionBarBuilder setNavIconRes(int navIconRes) {
        this.navIconRes = navIconRes;
        return this;
    }

    public ActionBarBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ActionBarBuilder setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * The context must be set before this call, because the new config reads its default
     * background from it and a non-zero colorRes is resolved through it too. With colorRes 0 the
     * background stays actionbar_background, and with navIconRes 0 the icon stays menu_white.
     */
    public ActionBarConfig build() {
        ActionBarConfig config = new ActionBarConfig(context).setTitle(title).setClickListener(clickListener);
        if (colorRes != 0) {
            config.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        }
        if (navIconRes != 0) {
            config.setNavIconRes(navIconRes);
        }
        return config;
    }
}
