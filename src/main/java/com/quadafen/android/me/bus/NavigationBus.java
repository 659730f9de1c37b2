package com.quadafen.android.me.bus;

import com.quadafen.android.me.state.ScreenState;

/**
 * Carries the screens to navigate to; MainActivity's FlowScreenNavigator follows it.
 */
public class NavigationBus extends RxBus<ScreenState> {

    public void navigate(ScreenState state) {
        post(state);
    }
}
