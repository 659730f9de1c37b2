/*
 * Container for the MockMode enum; ModeConverter switches on its CAST and STUB values.
 */
package com.quadafen.android.mcc.mock;

public class MockModes {
    public enum MockMode{
        MOCK, STUB, CAST, MATCH_STICK, LIGHT_DIMMER
    }
}
