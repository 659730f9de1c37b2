package com.quadafen.lifecycle;

/**
 * A {@link Disposable} that, when closed, calls {@link #onRelease()} and then closes every
 * field of this object labeled {@link Release}.
 */
public abstract class SelfReleasing
    implements Disposable
{
    private final AutoCloser2 releaser = new AutoCloser2( this );

    @Override
    public final void close()
    {
        // onRelease runs first, while the fields marked Release are still open.
        onRelease();
        this.releaser.close();
    }

    protected abstract void onRelease();
}
