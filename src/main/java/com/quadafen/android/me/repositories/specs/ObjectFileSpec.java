/*
 * File spec that also carries an arbitrary payload, which plays no part in equality or hashing.
 */
package com.quadafen.android.me.repositories.specs;

public class ObjectFileSpec extends FileSpec {

    private Object payload;

    public void setPayload(Object payload) {this.payload = payload;}


    public Object getPayload() {
        return payload;
    }
}
