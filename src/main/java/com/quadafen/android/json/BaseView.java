/*
 * Base for wrapper classes that hold one root View and its Resources; findView looks up a child of
 * that root by id and wraps the result, possibly empty, in an Optional.
 */
package com.quadafen.android.json;

import android.content.res.Resources;
import android.view.View;

import com.quadafen.function.Optional;
import com.quadafen.util2.Utils2;

public class BaseView {

    /**
     * Built from describe(this), so subclasses get their own tag without declaring one.
     */
    protected final String tag = Utils2.describe(this);

    protected final View view;

    protected final Resources resources;

    protected BaseView(View view, Resources resources) {
        this.view = view;
        this.resources = resources;
    }

    public View getView() {
        return view;
    }

    protected <T extends View> Optional<T> findView(int id) {
        return ViewUtils.findTypedView(getView(), id);
    }
}
