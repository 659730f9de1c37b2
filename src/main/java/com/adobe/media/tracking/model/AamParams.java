/*
 * Holds AAM values for node "aam"; each setter stores its field and mirrors it into the inherited
 * parameter map under "blob" or "loc_hint", which getParams exposes.
 */
package com.adobe.media.tracking.model;

/**
 * AAM params
 *
 */
public class AamParams extends ParamBundle {
    private static final String TYPE = "aam";

    private String blob;
    private Long locHint;

    public AamParams() {
        this(null);
    }

    public AamParams(AamParams bundle) {
        super(TYPE);

        if (bundle != null) {
            setBlob(bundle.getBlob());
            setLocHint(bundle.getLocHint());
        } else {
            // Defaults are assigned directly rather than through setters, so a fresh bundle's map
            // stays empty until a setter runs.
            blob = "";
            locHint = null;
        }
    }

    public String getBlob() {
        return blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
        put("blob", blob, null);
    }

    public Long getLocHint() {
        return locHint;
    }

    public void setLocHint(Long locHint) {
        this.locHint = locHint;
        put("loc_hint", locHint, null);
    }
}
