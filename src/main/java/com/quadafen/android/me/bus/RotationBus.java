package com.quadafen.android.me.bus;

import com.quadafen.android.me.state.Offsets;

/**
 * Carries scroll offsets across a rotation.
 */
public class RotationBus extends RxBus<Offsets> {
}
