/*
 * Holds reporting settings for node "sc": a report suite id, a tracking server and an SSL flag,
 * each mirrored by its setter into the parameter map. Only ssl is stored with a precision,
 * Precision.SHORT.
 */
package com.adobe.media.tracking.model;

/**
 * SiteCatalyst params.
 *
 */
public class SiteCatalystParams extends ParamBundle {
    private static final String TYPE = "sc";

    private String rsid;
    private String trackingServer;
    private Boolean ssl;

    public SiteCatalystParams() {
        this(null);
    }

    public SiteCatalystParams(SiteCatalystParams bundle) {
        super(TYPE);

        if (bundle != null) {
            setRsid(bundle.getRsid());
            setTrackingServer(bundle.getTrackingServer());
            setSsl(bundle.getSsl());
        } else {
            rsid = "";
            trackingServer = "";
            // false is autoboxed to Boolean; like the other defaults it is not put in the map, so
            // a default bundle has no ssl entry.
            ssl = false;
        }
    }

    public String getRsid() {
        return rsid;
    }

    public void setRsid(String rsid) {
        this.rsid = rsid;
        put("rsid", rsid, null);
    }

    public String getTrackingServer() {
        return trackingServer;
    }

    public void setTrackingServer(String trackingServer) {
        this.trackingServer = trackingServer;
        put("tracking_server", trackingServer, null);
    }

    public Boolean getSsl() {
        return ssl;
    }

    /**
     * Null is accepted and stored with SHORT precision, so copying a bundle whose ssl is null puts
     * a null value into the map.
     */
    public void setSsl(Boolean ssl) {
        this.ssl = ssl;
        put("ssl", ssl, Precision.SHORT);
    }
}
