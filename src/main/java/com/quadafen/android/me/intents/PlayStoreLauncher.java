/*
 * Opens the store listing for a package by filling the market URL template with the package name
 * and starting an ACTION_VIEW intent. openPlayStore passes the app's own package name from
 * AppConfig.
 */
package com.quadafen.android.me.intents;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadafen.android.me.config.AppConfig;
import com.quadafen.android.me.parsing.TemplateFiller;

public class PlayStoreLauncher {

    private static final String URL_TEMPLATE = "market://details?id={packageName}";
    private static final String PACKAGE_NAME_PARAM = "packageName";

    public static void openPlayStore(Context context) {
        openPlayStoreForPackage(context, AppConfig.getPackageName());
    }

    public static void openPlayStoreForPackage(Context context, String packageName) {
        String applicationInPlayStoreUrl = new TemplateFiller().fill(URL_TEMPLATE, PACKAGE_NAME_PARAM, packageName);
        // Any failure while building or starting the intent, such as no installed app handling
        // market URIs, is logged and swallowed. The caller gets no signal that nothing opened.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(applicationInPlayStoreUrl));
            context.startActivity(intent);
        } catch (Exception exception) {
            Timber.e(exception, "Could not open Play Store app");
        }
    }
}
