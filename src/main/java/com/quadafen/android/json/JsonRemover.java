/*
 * Runnable bound to a JSONObject and key. JsonUtils.putWithCallbacks runs it when the Optional is
 * empty.
 */
package com.quadafen.android.json;

import org.json.JSONObject;

final class JsonRemover implements Runnable {
    private final JSONObject json;
    private final String key;

    private JsonRemover(JSONObject json, String key) {
        this.json = json;
        this.key = key;
    }

    public static Runnable of(JSONObject json, String key) {
        return new JsonRemover(json, key);
    }

    private static Runnable create(JSONObject json, String key) {
        return new JsonRemover(json, key);
    }

    @Override
    public void run() {
        // removeKey stores JSONObject.NULL under the key instead of deleting it, so has(key) still
        // returns true afterwards.
        JsonUtils.removeKey(this.json, this.key);
    }
}
