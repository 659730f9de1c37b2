/*
 * Routes a failure from the PlayerStream constructor's bindings pipeline into
 * PlayerStream.handleError, which records the error, notifies the state listener and closes the
 * stream.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Consumer;

final class ErrorHandler implements Consumer<RuntimeException> {

    public static Consumer<RuntimeException> create( final PlayerStream stream ) {
        return new ErrorHandler( stream );
    }

    private final PlayerStream stream;

    private ErrorHandler( final PlayerStream stream ) {
        this.stream = stream;
    }

    @Override
    public void accept( final RuntimeException error ) {
        stream.handleError( error );
    }

}
