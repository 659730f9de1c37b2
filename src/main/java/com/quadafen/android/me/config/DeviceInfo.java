package com.quadafen.android.me.config;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class DeviceInfo {

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL != null ? Build.MODEL : "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER != null ? Build.MANUFACTURER :  "";
    }

    public static String getDeviceName() {
        return getManufacturer().toUpperCase() + " " + getModel();
    }

    public static boolean isTelevision(Context ctx) {
        UiModeManager uiModeManager = (UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** The playback media session is the television's: elsewhere it is not started. */
    public static boolean isMediaSessionDisabled(Activity activity) {
        return !isTelevision(activity);
    }

    public static boolean isGoogleTv(Context ctx) {
        return !isAmazon() && isTelevision(ctx);
    }

    public static boolean isAmazon() {
        return getManufacturer().toLowerCase().equals("amazon");
    }

    public static boolean isAmazonTv(Context ctx) {
        return isAmazon() && isTelevision(ctx);
    }

    /**
     * Fetch the Advertising Id. On Amazon devices it is retrieved from Settings, while on other
     * devices it uses AdvertisingIdClient.
     *
     * @param context: {@link Context} required to access device settings, and to retrieve the client.
     * @return: {@link Observable<String>} emitting the Id on success, or an error otherwise.
     */
    public static Observable<String> fetchAdvertisingId(final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                if(isAmazon()){
                    // Attempt to get device Id on Amazon devices.
                    subscriber.onNext(
                            Settings.Secure.getString(context.getContentResolver(),
                            "advertising_id"));
                    subscriber.onCompleted();
                } else {
                    try {
                        // Attempt to get device Id using GooglePlayServices.
                        subscriber.onNext(
                                AdvertisingIdClient.getAdvertisingIdInfo(
                                        context.getApplicationContext())
                                        .getId());
                        subscriber.onCompleted();
                    } catch (GooglePlayServicesNotAvailableException |
                             GooglePlayServicesRepairableException |
                             IOException |
                             NullPointerException error) {
                        // Notify failure on errors.
                        subscriber.onError(error);
                    }
                }
            }
        });
    }
}
