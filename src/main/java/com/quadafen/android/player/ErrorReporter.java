/*
 * Consumer that passes a Throwable to AndroidPlayerContext.reportDelegateFailure along with the
 * Notifier fixed at creation.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;
import com.quadafen.util2.Notifier;

final class ErrorReporter implements Consumer {
    private final AndroidPlayerContext context;
    private final Notifier callback;

    private ErrorReporter(AndroidPlayerContext androidPlayerContext, Notifier notifier) {
        this.context = androidPlayerContext;
        this.callback = notifier;
    }

    public static Consumer of(AndroidPlayerContext androidPlayerContext, Notifier notifier) {
        return new ErrorReporter(androidPlayerContext, notifier);
    }

    private static Consumer create(AndroidPlayerContext androidPlayerContext, Notifier notifier) {
        return new ErrorReporter(androidPlayerContext, notifier);
    }

    @Override
    public void accept(Object object) {
        // Any Throwable is accepted here, unlike ErrorForwarder2, which requires an Exception. A
        // non-Throwable argument fails the cast with ClassCastException.
        this.context.reportDelegateFailure(this.callback, (Throwable) object);
    }
}
