package com.quadafen.android.tveauthcomponent.model.gson;

/**
 * Marks a class that the back end's JSON answers are parsed into.
 */
public interface IJSONResponse {
}
