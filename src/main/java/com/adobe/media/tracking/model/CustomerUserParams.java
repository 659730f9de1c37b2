/*
 * Carries customer user identifiers for node "cuser"; each setter mirrors its value into the
 * parameter map under the dotted keys "userId.id" and "puuid.id".
 */
package com.adobe.media.tracking.model;

/**
 * Customer User params
 *
 */
public class CustomerUserParams extends ParamBundle {
    private static final String TYPE = "cuser";

    private String userId;
    private String puuid;

    public CustomerUserParams() {
        this(null);
    }

    public CustomerUserParams(CustomerUserParams bundle) {
        super(TYPE);

        // Copying goes through the setters, so both keys land in the new map even when the source
        // never set them, carrying empty strings or nulls.
        if (bundle != null) {
            setUserId(bundle.getUserId());
            setPuuid(bundle.getPuuid());
        } else {
            userId = "";
            puuid = "";
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        put("userId.id", userId, null);
    }

    public String getPuuid() {
        return puuid;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
        put("puuid.id", puuid, null);
    }
}
