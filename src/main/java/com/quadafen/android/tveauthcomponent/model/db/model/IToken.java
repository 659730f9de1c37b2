package com.quadafen.android.tveauthcomponent.model.db.model;

/**
 * A stored token that knows when its time to live has run out.
 */
public interface IToken {
    boolean isTtlExpired();
}
