/*
 * Stores three user identifiers for node "user"; setId, setAid and setMid each update a field and
 * the map keys "id", "aid" and "mid".
 */
package com.adobe.media.tracking.model;

/**
 * User params.
 *
 */
public class UserParams extends ParamBundle {
    private static final String TYPE = "user";

    private String id;
    private String aid;
    private String mid;

    public UserParams() {
        this(null);
    }

    public UserParams(UserParams bundle) {
        super(TYPE);

        // Setters run in the order id, aid, mid; each writes a distinct key, so the order does not
        // affect the resulting map.
        if (bundle != null) {
            setId(bundle.getId());
            setAid(bundle.getAid());
            setMid(bundle.getMid());
        } else {
            // Empty defaults exist only in the fields; getParams returns no entries until a setter
            // runs.
            id = "";
            aid = "";
            mid = "";
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        put("id", id, null);
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
        put("aid", aid, null);
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
        put("mid", mid, null);
    }
}
