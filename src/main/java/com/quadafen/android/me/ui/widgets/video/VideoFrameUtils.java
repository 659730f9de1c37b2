/*
 * Reads a video's size and single frames from a content URI with MediaMetadataRetriever. Each call
 * uses its own retriever and releases it in a finally block, so the release happens after a return
 * or an exception. Dimensions come back as a Pair ordered (height, width), the reverse of the
 * usual order.
 */
package com.quadafen.android.me.ui.widgets.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

public class VideoFrameUtils {

  @Nullable
  public static Pair<Integer, Integer> getVideoDimensions(final Context context, final Uri contentUri) {
    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
    try {
    metaRetriever.setDataSource(context, contentUri);
    Pair<Integer, Integer> arr = null;
    // Metadata is tried first because it avoids decoding a frame.
    String heightStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    String widthStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    if (heightStr != null && widthStr != null)
    {
      // A string that isn't a number makes Integer.valueOf throw, and the exception leaves the
      // method once the retriever is released.
      arr = new Pair<Integer, Integer>(Integer.valueOf(heightStr), Integer.valueOf(widthStr));
    }

    if (arr == null)
    {
      // Fallback when either metadata value is absent: decode a frame and use its size, treating a
      // zero side as unknown so the result stays null.
      Bitmap frame = metaRetriever.getFrameAtTime();
      if (frame != null)
      {
        int height = frame.getHeight();
        int width = frame.getWidth();
        if (height != 0 && width != 0)
        {
          arr = new Pair<Integer, Integer>(height, width);
        }
      }
    }

    return arr;
    } finally {
      releaseQuietly(metaRetriever);
    }
  }

  /**
   * @param timeUs     in microseconds
   */
  @Nullable
  public static Bitmap getFrameAtTime(final Context context, final Uri contentUri, final long timeUs) {
    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
    try {
      metaRetriever.setDataSource(context, contentUri);
      // Closest-sync returns the nearest sync frame to timeUs, which may not be the exact frame at
      // that time.
      return metaRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    } finally {
      releaseQuietly(metaRetriever);
    }
  }


  /**
   * release() declares IOException from API 29 on; a failure to release leaves nothing to do.
   */
  private static void releaseQuietly(MediaMetadataRetriever retriever) {
    try {
      retriever.release();
    } catch (java.io.IOException ignored) {
    }
  }
}
