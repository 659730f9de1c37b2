/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.chunk;

import android.content.Context;

import com.google.android.exoplayer.MediaCodecUtil;

import java.util.List;

public final class VideoFormatSelectorUtil {
    private VideoFormatSelectorUtil() {
    }

    /** Every format: the stand-in can show all of them. */
    public static int[] selectVideoFormatsForDefaultDisplay(Context context, List<?> formats, String[] allowedMimeTypes,
                                                            boolean filterHdFormats) throws MediaCodecUtil.DecoderQueryException {
        int[] all = new int[formats.size()];
        for (int i = 0; i < all.length; i++) all[i] = i;
        return all;
    }
}
