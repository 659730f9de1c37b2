/*
 * Supplies the cast subsystem to dependency injection: a singleton MCCController built from app
 * settings, and a singleton CastManager that wraps that controller. CastManager receives the
 * controller as its provider parameter, so within one object graph the manager and every class
 * injected with MCCController share one controller instance. The module is marked incomplete and a
 * library, so the Context it needs must come from another module, and not every provider here has
 * to be used.
 */
package com.quadafen.android.me.dagger;

import android.content.Context;

import com.mtvn.logoandroid.R;
import com.quadafen.android.mcc.core.CastSettings;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.technologies.cast.cast.MCCNotificationService;
import com.quadafen.android.me.MainActivity;
import com.quadafen.android.me.cast.CastManager;
import com.quadafen.android.me.cast.CastMediaRouteChooserDialog;
import com.quadafen.android.me.cast.CastMediaRouteControllerDialog;
import com.quadafen.android.me.config.AppConfig;
import com.quadafen.android.me.ui.views.CastButtonView;
import com.quadafen.android.me.video.CastController;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        complete = false,
        injects = {
                CastButtonView.class,
                CastController.class,
                CastMediaRouteControllerDialog.class,
                CastMediaRouteChooserDialog.class,
                CastManager.class
        },
        library = true
)
@Singleton
public class CastModule {
    // Delegates to the static builder, so injected and directly built controllers get identical
    // settings.
    @Provides @Singleton MCCController provideCastController(Context context) {
        return buildCastController(context);
    }

    @Provides @Singleton CastManager provideCastManager(MCCController castController) {
        return new CastManager(castController);
    }

    // Static so a controller can also be built outside the object graph. Local builds read the dev
    // receiver app id resource and all other builds read the prod one.
    public static MCCController buildCastController(Context context) {
        String appId;

        if (AppConfig.isLocalBuild()) {
            appId = context.getString(R.string.cast_receiver_app_id_dev);
        } else {
            appId = context.getString(R.string.cast_receiver_app_id_prod);
        }

        // Enables lock screen and notification controls, has the notification open MainActivity
        // through MCCNotificationService, and registers two notification actions by numeric id,
        // each with the flag set to true.
        return MCCController.create(context,
                new CastSettings.SettingsBuilder(appId)
                        .enableLockScreen()
                        .enableNotification()
                        .setTargetActivity(MainActivity.class)
                        .setCastControllerImmersive(true)
                        .setNotificationService(MCCNotificationService.class)
                        .addNotificationAction(1, true)
                        .addNotificationAction(4, true)
                        .build()
        );
    }
}
