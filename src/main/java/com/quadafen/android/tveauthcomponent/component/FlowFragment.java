package com.quadafen.android.tveauthcomponent.component;

import android.support.v4.app.Fragment;
import android.view.View;

import com.quadafen.android.tveauthcomponent.utils.UiInteractionsUtils;

/**
 * A fragment that hosts a sign-in flow and can hide the keyboard for its screens (its subclasses
 * hand themselves to the flow as the UiInteractCallback).
 */
public abstract class FlowFragment extends Fragment {

    public interface UiInteractCallback {
        void hideKeyboard();
    }

    public void hideKeyboard() {
        View view = getView();
        if (view != null) {
            UiInteractionsUtils.hideVirtualKeyboard(getActivity(), view.getWindowToken());
        }
    }
}
