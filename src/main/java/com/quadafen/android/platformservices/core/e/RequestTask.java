/*
 * Raw AsyncTask that fetches a URL. doInBackground reads the URL passed to execute, and
 * onPostExecute hands the text to the callback on the main thread. AppUtils.fetch creates one task
 * per request and runs it on the thread pool; in this class the url field is read only by the log
 * line in onPreExecute.
 */
package com.quadafen.android.platformservices.core.e;

import android.content.Context;
import android.os.AsyncTask;

import com.quadafen.android.platformservices.core.a.ResultCallback;
import com.quadafen.android.platformservices.core.f.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads the body of a URL as text in the background and hands it to the callback.
 * Failures yield the text read so far.
 */
public class RequestTask extends AsyncTask {
    private static final String TAG = RequestTask.class.getSimpleName();

    Context context;
    String url;
    ResultCallback<String> callback;

    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] is the URL string; AppUtils.fetch passes the same value it gave the
        // constructor.
        return fetchContent((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }

    public RequestTask(Context context, String url, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        // Goes through AppUtils.logError, so it appears only while logging is enabled.
        AppUtils.logError(TAG, "Making request to: " + url);
    }

    protected String fetchContent(String... urls) {
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(urls[0]);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The read timeout is 5 s and the connect timeout 15 s; a timeout surfaces as an
            // IOException, which is caught below.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(15000);

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            try {
            String line = null;

            // readLine strips line terminators and each line gets "\n" back, so "\r\n" bodies come
            // back with "\n", and any non-empty body ends in a newline.
            while((line = reader.readLine()) != null) {
                content.append(line);
                content.append("\n");
            }
            } finally {
                // Closes the reader even when reading throws partway through.
                reader.close();
            }

        } catch (MalformedURLException e) {

        } catch (IOException e) {

        }
        // A malformed URL yields an empty string, which fails the JSON parse in
        // NetworkMonitor.checkFeed and counts as a failure there.
        return content.toString();
    }

    protected void deliverResult(String result) {
        // With a null callback the fetched text is dropped.
        if (callback != null) callback.onResult(result);
    }
}
