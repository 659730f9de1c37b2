/*
 * Marker interface with no methods; implementers such as CastButtonHolder gain only the type.
 */
package com.quadafen.android.mcc.events;

public interface Tagged {
}
