package com.quadafen.android.tveauthcomponent.component;

import com.quadafen.android.tveauthcomponent.model.gson.TveConfigResponse;

/**
 * The built-in staging configuration of a brand, used before (or without) the back end's: the
 * brand's requestor and resource ids on the staging sign-in service.
 */
class StagingTVEConfigResponseFactory {

    TveConfigResponse getConfigResponseForBrand(String brand) {
        TveConfigResponse response = new TveConfigResponse();
        response.setRequestorId(brand + "-staging");
        response.setResourceId(brand);
        return response;
    }
}
