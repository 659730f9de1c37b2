/*
 * Holds one session value; setSid writes it to the field and to the map key "sid" of a bundle
 * named "event".
 */
package com.adobe.media.tracking.model;

/**
 * Event session params.
 *
 */
public class EventSessionParams extends ParamBundle {
    private static final String TYPE = "event";

    private String sid;

    public EventSessionParams() {
        this(null);
    }

    public EventSessionParams(EventSessionParams bundle) {
        super(TYPE);

        if (bundle != null) {
            setSid(bundle.getSid());
        } else {
            // Direct assignment leaves the map without "sid" until setSid is called.
            sid = "";
        }
    }


    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
        put("sid", sid, null);
    }
}
