package com.quadafen.android.me.ui.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Resizes a VideoView relative to its parent according to the video's size.
 */
public class VideoAspectFitter {

  private final Context context;
  private final VideoView videoView;
  private final Uri uri;

  /**
   * @param videoView VideoView to fit
   * @param uri       video's uri (used in conjunction with VideoFrameUtils to know video size)*/
  public VideoAspectFitter(VideoView videoView, Context context, Uri uri) {
    this.videoView = videoView;
    this.context = context;
    this.uri = uri;
  }


  public void applyScaleType(VideoScaleType scaleType)
  {
    // A null scaleType throws NullPointerException here.
    switch (scaleType)
    {
      case CENTER_CROP:
        fitToParent();
        break;
    }
  }

  private void fitToParent()
  {

    final View parentView = (View) videoView.getParent();

    // Reads the video metadata on the calling thread on every call.
    Pair<Integer, Integer> arr = VideoFrameUtils.getVideoDimensions(context, uri);
    if (parentView != null && arr != null)
    {
      int parentHeight = parentView.getHeight();
      int parentWidth = parentView.getWidth();
      // first is height and second is width, the order getVideoDimensions uses.
      int videoHeight = arr.first;
      int videoWidth = arr.second;

      float hFactor = ((float) parentHeight) / videoHeight;
      float wFactor = ((float) parentWidth) / videoWidth;

      // Takes the larger factor so the video covers the parent on both axes and overflows on one.
      // Example: a 1000x500 parent and a 1920x1080 video give wFactor 0.52; 1080*0.52=562 ≥ 500,
      // so the view becomes 1000x562.
      float factor = videoHeight * wFactor < parentHeight ? hFactor : wFactor;

      // The int cast truncates, so the size can be up to a pixel short.
      int factoredVideoHeight = (int) (videoHeight * factor);
      int factoredVideoWidth = (int) (videoWidth * factor);

      // Positioning video in the parent by adjusting the size of the view

      ViewGroup.LayoutParams params = videoView.getLayoutParams();
      params.height = factoredVideoHeight;
      params.width = factoredVideoWidth;

      videoView.setLayoutParams(params);
    }
  }

}
