package com.quadafen.android.tveauthcomponent.model.gson.international;

import com.quadafen.android.tveauthcomponent.model.gson.IJSONResponse;

/**
 * An international back-end answer: a status ("success" or "error") and an error name.
 */
public interface IJSONResponseInt extends IJSONResponse {
    String getStatus();

    String getError();
}
