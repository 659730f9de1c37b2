/*
 * Fixed set of channel identifiers, including a DEBUG value.
 */
package com.quadafen.android.mcc.events;

public enum ChannelId {
    CC,
    CMT,
    LOGO,
    MTV,
    MTV_V2,
    NICK,
    SPIKE,
    TV_LAND,
    VH1,
    DEBUG
}
