/*
 * Serves one fixed player configuration no matter which media is asked for. fetchConfigDocument
 * opens a bundled asset and passes the stream to readStaticPmt. readStaticPmt reads the stream,
 * parses it as JSON and completes a future with the text of its config member. The future is
 * already complete when returned, holding either that text or a critical playback error.
 */
package com.quadafen.android.player.mediagen;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.log.Log2;
import com.quadafen.queue.config.PlayerConfigSource;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PropertyMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link PlayerConfigSource} providing a static PMT.
 * The PMT comes from the 'short_form_static_pmt.json' file in the player's 'assets' directory.
 */
public class StaticPmtSource implements PlayerConfigSource {
    private final Context                context;
    private final InputStream            stream;

    public StaticPmtSource(final Context context, final InputStream stream) {
        this.context = context;
        this.stream = stream;
    }


    /**
     * A null stream, a read error and malformed JSON all give the same critical playback error
     * built from properties; only read and parse errors are logged here.
     */
    public static ListenableFuture<String> readStaticPmt(final InputStream stream, final @NonNull PropertyMap properties) {
        ListenableFutureImpl<String> task = new ListenableFutureImpl<>();
        if (stream == null) {
            task.setFailure(PlayerException.create(MediaClip.playbackError, properties)
                    .setSeverity(PlayerException.ErrorSeverity.CRITICAL));
            return task;
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            bufferedReader.close();
            final String json = builder.toString();
            final JSONObject doc = new JSONObject(json);
            // A missing config member throws JSONException and fails the future; an object value
            // becomes its JSON text again, while a string value passes through as is.
            final String config = doc.get("config").toString();
            task.setValue(config);
        } catch (IOException | JSONException e) {
            Log2.e(StaticPmtSource.class.getSimpleName(), "Error getting static PMT", e);
            task.setFailure(PlayerException.create(MediaClip.playbackError, properties)
                    .setSeverity(PlayerException.ErrorSeverity.CRITICAL));
        }
        return task;
    }

    @Override
    public URI buildConfigUri(Mgid media) {
        // The config comes from a bundled asset, so there is no remote address and an empty URI is
        // returned.
        return URI.create("");
    }

    @Override
    public ListenableFuture<String> fetchConfigDocument(Mgid media, String partnerId, @NonNull PropertyMap properties) throws PlayerException {
        InputStream in = null;
        try {
            in = context.getAssets().open("short_form_static_pmt.json");
        } catch (IOException e) {
            Log2.e(StaticPmtSource.class.getSimpleName(), "Unable to read static PMT asset.", e);
        }
        return readStaticPmt(in, properties);
    }
}
