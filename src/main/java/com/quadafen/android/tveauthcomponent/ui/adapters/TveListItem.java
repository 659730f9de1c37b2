/*
 * Wraps an MvpdExt so adapters can hold providers and order them by display name.
 */
package com.quadafen.android.tveauthcomponent.ui.adapters;

import android.support.annotation.NonNull;

import com.quadafen.android.tveauthcomponent.model.MvpdExt;

public class TveListItem implements Comparable {

    private final MvpdExt mvpd;

    public TveListItem(MvpdExt mvpd) {
        if (mvpd == null) {
            throw new NullPointerException("mvpd == null");
        }
        this.mvpd = mvpd;
    }

    /**
     * Builds an MvpdExt from only a name, with a null first builder argument and isPrimary false.
     */
    public TveListItem(String name) {
        mvpd = new MvpdExt.Builder(null, name).isPrimary(false).build();
    }

    public MvpdExt getMvpdExt() {
        return mvpd;
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        // Orders by case-sensitive String comparison of display names; a non-TveListItem argument
        // throws ClassCastException.
        return mvpd.getDisplayName().compareTo(((TveListItem) obj).mvpd.getDisplayName());
    }
}
