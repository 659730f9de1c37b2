/*
 * Single-method listener that receives an org.json JSONObject through onJson.
 */
package com.quadafen.android.mcc.c.callbacks;

import org.json.JSONObject;

/**
 * Json callback
 */
public interface JsonCallback {
    void onJson(JSONObject json);
}
