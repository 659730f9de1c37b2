package com.quadafen.android.me.tv.navigation;

import com.quadafen.android.me.tv.ui.TvGridScreen;

/**
 * Holds a fragment together with the navigation action to carry out with it.
 */
public class NavigationRequest {
    /**
     * Both fields start out null and have no defaults. A request read before its setters are
     * called returns null for the fragment and the action, and nothing here checks that either was
     * set.
     */
    private TvGridScreen fragment;
    private Action action;

    /**
     * Sets the fragment to be used in loading or replacing a content fragment
     * @param fragment the fragment which is to be loaded or replaced
     */
    public void setFragment(TvGridScreen fragment) {
        this.fragment = fragment;
    }

    /**
     * @return the fragment which is to be loaded or replaced
     */
    public TvGridScreen getFragment() {
        return fragment;
    }

    /**
     * Set the action to be carried out when handling the request.
     * @param action the desired action
     */
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * @return the action to be carried out when handling the request
     */
    public Action getAction() {
        return action;
    }

    /**
     * Used to specify the desired action to be carried out upon receipt of the request.
     */
    public enum Action {
        LOAD_CONTENT_FRAGMENT,
        REPLACE_CONTENT_FRAGMENT,
        LOAD_SHIM_SCREEN,
        SHOW_CONTENT_HEADERS,
        HIDE_CONTENT_HEADERS
    }
}
