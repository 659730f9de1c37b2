package com.quadafen.android.me.bus;

import com.quadafen.android.me.state.Listeners;

/**
 * Carries network failures, each with the listeners of its retry; NetworkErrorHandler shows them.
 */
public class NetErrorBus extends RxBus<Listeners> {
}
