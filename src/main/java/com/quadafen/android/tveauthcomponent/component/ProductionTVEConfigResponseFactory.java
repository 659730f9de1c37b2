package com.quadafen.android.tveauthcomponent.component;

import com.quadafen.android.tveauthcomponent.model.gson.TveConfigResponse;

/**
 * The built-in production configuration of a brand, used before (or without) the back end's: the
 * brand's requestor and resource ids.
 */
class ProductionTVEConfigResponseFactory {

    TveConfigResponse getConfigResponseForBrand(String brand) {
        TveConfigResponse response = new TveConfigResponse();
        response.setRequestorId(brand);
        response.setResourceId(brand);
        return response;
    }
}
