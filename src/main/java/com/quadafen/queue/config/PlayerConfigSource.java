/*
 * Declares how a player config document is fetched for an Mgid with an auth token and parameters,
 * as a future of its text, and how its URI is built. The nested observer supplies token, locale,
 * device id and app version, and attaches error listeners to clip and content item builders.
 */
package com.quadafen.queue.config;

import android.support.annotation.NonNull;

import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.async.ListenableFuture;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;

import java.net.URI;

public interface PlayerConfigSource {
    Property.Key<String> CONFIG_DOCUMENT_KEY = new Property.Key<>(PlayerConfigSource.class, "playerConfigDocument");

    ListenableFuture<String> fetchConfigDocument(Mgid mgId, String authToken, @NonNull PropertyMap params)
            throws PlayerException;

    URI buildConfigUri(Mgid observer);

    interface PlayerConfigObserver {
        String getAuthToken();

        void setOnErrorListener(ClipImpl.Builder builder);

        void setOnErrorListener(ContentItem.ContentItemBuilder builder);

        String getLocale();

        String getDeviceId();

        String getAppVersion();
    }
}
