/*
 * Destination for a finished JSON event; MegaBeaconSender posts each one over HTTP.
 */
package com.quadafen.android.player.analytics;

import org.json.JSONObject;

public interface JsonEventSink {

  void dispatch(JSONObject jsonObject);
}
