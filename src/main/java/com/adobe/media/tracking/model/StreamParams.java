/*
 * Holds the stream type under node "stream"; setType writes both the field and the map key "type".
 */
package com.adobe.media.tracking.model;

/**
 * Stream params.
 *
 */
public class StreamParams extends ParamBundle {
    private static final String TYPE = "stream";

    private String type;

    public StreamParams() {
        this(null);
    }

    public StreamParams(StreamParams bundle) {
        super(TYPE);

        if (bundle != null) {
            setType(bundle.getType());
        } else {
            // The default type is assigned directly, which leaves the map empty.
            type = "";
        }
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        put("type", type, null);
    }
}
