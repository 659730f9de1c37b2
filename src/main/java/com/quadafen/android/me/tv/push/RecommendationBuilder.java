package com.quadafen.android.me.tv.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.app.NotificationCompat;

import com.quadafen.android.me.providers.BaseContentProvider;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A builder for recommendations to use in Content Recommendations in Leanback. If
 * the Notification produced by this builder is to have a background image, a
 * ContentProvider must be registered in the manifest.
 */
public class RecommendationBuilder {
    /**
     * This must be the authority under which RecommendationBackgroundContentProvider is
     * registered. The launcher resolves the background URI built from it through that provider.
     */
    private static final String PROVIDER_AUTHORITY = "com.mtvn.logoandroid.recommendations.provider";
    private static final String PROVIDER_URI_PREFIX = "content://" + PROVIDER_AUTHORITY + "/";
    /**
     * Files are named by notification id; for example, id 3 becomes recommendation_3.png in the
     * cache directory. saveBackgroundImage() and openFile() both depend on this name.
     */
    private static final String FILE_NAME_FORMAT = "recommendation_%s.png";
    private static final String TAG = RecommendationBuilder.class.getSimpleName();
    private static final String TO_STRING_FORMAT = TAG + "[id=%s, priority=%s, title=%s, description=%s]";
    // The context in which this Builder resides
    private final Context context;
    // PARAMETERS
    // The notification's presentation ID
    private int id;
    // The notification's priority level
    private int priority;
    // The title
    private String title;
    // The description
    private String description;
    // The intent to be fired
    private PendingIntent contentIntent;
    // The small icon
    private int smallIcon;
    // The large icon
    private Bitmap largeIcon;
    /**
     * When set, build() writes this bitmap to a cache file and hands the launcher a provider URI
     * instead of the bitmap itself.
     */
    private Bitmap backgroundBitmap;
    // How much of the content has been played
    private float progress = -1;
    // The notification color
    private int color;
    // The group of all Leanback Recommendations
    private String group;
    // The sort key for grouped notifications
    private String sortKey;

    /**
     * Constructor for the Builder
     *
     * @param context in which the builder exists
     */
    public RecommendationBuilder(Context context) {
        this.context = context;
    }

    //
    // PUBLIC BUILDER METHODS
    //

    /**
     * A setter. Please note that the default color will be used by default
     *
     * @param color the color in which the large card will be displayed
     * @return the builder
     */
    public RecommendationBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * A setter. Please note that the default color will be used by default
     *
     * @param color as a String from which a color will be parsed
     * @return the builder
     */
    public RecommendationBuilder setColorFromString(String color) {
        try {
            // An unparseable string only logs and leaves the color unchanged, so a color set
            // earlier, or the default 0, survives a bad value.
            this.color = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Invalid string color for RecommendationItem");
        }
        return this;
    }

    /**
     * A setter. Defaults to 0
     *
     * @param id the notification id
     * @return the builder
     */
    public RecommendationBuilder setId(int id) {
        // The id also names the background file and the provider URI. Two recommendations built
        // with the same id therefore share one background file, and the later one overwrites it.
        this.id = id;
        return this;
    }

    /**
     * A setter. Defaults to 0
     *
     * @param priority the notification priority
     * @return the builder
     */
    public RecommendationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * A setter. Defaults to null.
     *
     * @param title the notification title
     * @return the builder
     */
    public RecommendationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A setter. Defaults to null.
     *
     * @param description the notification description
     * @return the builder
     */
    public RecommendationBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * A setter. If not set, no progress bar will be displayed
     *
     * @param progress the progress out of 100, a value of -1.0 will remove the progress bar
     */
    public void setProgress(float progress) {
        // Unlike the other setters this returns nothing, so it cannot be chained. Exactly -1 is
        // the value build() treats as "no progress bar".
        this.progress = progress;
    }

    /**
     * A setter. If not set, no large icon will be displayed
     *
     * @param largeIcon the large card bitmap that will be displayed in Leanback Recommendation
     * @return the builder
     */
    public RecommendationBuilder setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    /**
     * A setter. If not set, no background bitmap will be displayed
     *
     * @param background the background bitmap that will be displayed in Leanback Recommendation
     * @return the builder
     */
    public RecommendationBuilder setBackgroundBitmap(Bitmap background) {
        this.backgroundBitmap = background;
        return this;
    }

    /**
     * A setter.
     *
     * @param contentIntent the intent that should be fired when the notification is clicked on
     * @return the builder
     */
    public RecommendationBuilder setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    /**
     * A setter.
     *
     * @param iconId id of the small icon
     * @return the builder
     */
    public RecommendationBuilder setSmallIcon(@DrawableRes int iconId) {
        this.smallIcon = iconId;
        return this;
    }

    /**
     * Builds a recommendation from the set parameters.
     *
     * @return a Notification that can be given to the NotificationManager to be published
     */
    public Notification build() {
        Bundle extras = new Bundle();

        if (backgroundBitmap != null) {
            // Only the provider URI goes into the extras, never the bitmap itself.
            extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, saveBackgroundImage());
        } else {
            Timber.w("Recommendation doesn't have background bitmap");
        }

        // Set up recommendation specific parameters
        group = "Group1";
        sortKey = "1.0";

        // Build the recommendation
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(description)
                .setPriority(priority)
                .setLocalOnly(true)
                .setOngoing(true)
                .setGroup(group)
                .setSortKey(sortKey)
                .setColor(color)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setLargeIcon(largeIcon)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setExtras(extras);

        // This is an exact comparison with the -1 sentinel, so any other value shows a bar, even a
        // different negative one. Progress is rounded to an int out of 100; for example, 42.6
        // shows as 43.
        if (progress != -1f) {
            builder.setProgress(100, Math.round(progress), false);
        }

        Notification notification =
                new android.support.v4.app.NotificationCompat.BigPictureStyle(builder).build();
        Timber.i("Finished building recommendation: " + this.toString());

        return notification;
    }

    //
    // PRIVATE BUILDER METHODS
    //

    @Override
    public String toString() {
        return String.format(TO_STRING_FORMAT, String.valueOf(id), String.valueOf(priority), title,
                             description);
    }

    /**
     * Saves the background image in {@link Context#getCacheDir()}. The
     * ContentProvider registered in the manifest will handle exposing this data to the Leanback
     * Launcher.
     *
     * @return a String representing the content provider Uri
     */
    private String saveBackgroundImage() {
        File file = getImageFile(context, id);
        // The URI ends in the bare id, which openFile() parses back to find the same file. For
        // example, id 3 gives PROVIDER_URI_PREFIX + "3" and the file recommendation_3.png.
        String uriString = PROVIDER_URI_PREFIX + Integer.toString(id);

        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 85 does not change the output.
            backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            Timber.w(e, "Exception caught writing bitmap to file!");
        }
        // The URI is returned even if writing failed. The launcher then reads whatever file exists
        // for that id, or gets a null descriptor if there is none.
        return uriString;
    }

    /**
     * @param context        the context used to retrieve a cache directory where the file will be
     *                       stored.
     * @param notificationId the id of the notification the image belongs to
     * @return the file for storing the background image
     */
    private static File getImageFile(Context context, int notificationId) {
        // The system may clear the cache directory, after which openFile() returns null for that
        // id.
        File dir = context.getCacheDir();
        return new File(dir, String.format(FILE_NAME_FORMAT, Integer.toString(notificationId)));
    }

    /**
     * ContentProvider used to expose the Background image to the Leanback Launcher.
     */
    public static class RecommendationBackgroundContentProvider extends BaseContentProvider {

        /**
         * The provider keeps no state, because every openFile() call locates the file again from
         * the id.
         */
        @Override
        public boolean onCreate() {
            // Don't bother doing anything here.
            return true;
        }

        /**
         * The leanback launcher will query this provider in order to retrieve the background image
         * Bitmap.
         *
         * @param uri  should end with the integer id of the notification
         * @param mode the mode (i.e. "r" for read)
         * @return the {@link ParcelFileDescriptor} representing the background Bitmap
         */
        @Override
        public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
            // The last segment must be the integer id that saveBackgroundImage() put there.
            // Anything else, including a missing segment, makes parseInt throw
            // NumberFormatException.
            int notificationId = Integer.parseInt(uri.getLastPathSegment());
            File file = getImageFile(getContext(), notificationId);

            ParcelFileDescriptor pfd = null;

            try {
                // The requested mode is ignored, and the file is always opened read-only.
                pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // A missing file yields a null descriptor
            }

            return pfd;
        }
    }
}
