/*
 * Consumer that forwards a caught Exception to VideoPlaybackController.reportFailure, together
 * with a name and ErrorSeverity fixed when the forwarder is built. One controller can therefore
 * create several error handlers with different labels.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;

final class ErrorForwarder2 implements Consumer {
    private final VideoPlaybackController session;
    private final String name;
    /**
     * Holds the ErrorSeverity sent with every report from this instance.
     */
    private final com.quadafen.util2.PlayerException.ErrorSeverity errorListener;

    private ErrorForwarder2(VideoPlaybackController videoPlaybackController, String string, com.quadafen.util2.PlayerException.ErrorSeverity errorSeverity) {

        this.session = videoPlaybackController;
        this.name = string;
        this.errorListener = errorSeverity;
    }

    public static  Consumer of(VideoPlaybackController videoPlaybackController, String string, com.quadafen.util2.PlayerException.ErrorSeverity errorSeverity) {
        return new ErrorForwarder2(videoPlaybackController, string, errorSeverity);
    }

    private static Consumer create(VideoPlaybackController videoPlaybackController, String string, com.quadafen.util2.PlayerException.ErrorSeverity errorSeverity) {
        return new ErrorForwarder2(videoPlaybackController, string, errorSeverity);
    }

    @Override
    public void accept(Object object) {
        // The argument must be an Exception. An Error or other Throwable fails the cast with
        // ClassCastException before anything is reported.
        this.session.reportFailure(this.name, this.errorListener, (Exception) object);
    }
}
