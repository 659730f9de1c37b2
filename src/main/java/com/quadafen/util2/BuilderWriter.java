/*
 * A Property visitor that writes each visited key and value into the caller's StringBuilder
 * through PlayerException.describe, so output builds up in that same buffer.
 */
package com.quadafen.util2;

import java.io.Serializable;

final class BuilderWriter implements Property.Visitor {

    private final StringBuilder builder;

    private BuilderWriter(StringBuilder builder) {
        this.builder = builder;
    }

    public static Property.Visitor of(StringBuilder builder) {
        return new BuilderWriter(builder);
    }

    @Override
    public void accept(Property.Key key, Serializable value) {
        PlayerException.describe(builder, key, value);
    }
}
