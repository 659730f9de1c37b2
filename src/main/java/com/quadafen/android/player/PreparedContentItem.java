/*
 * AdSession that prepares playback controls for one ContentSession ahead of time. The constructor
 * registers a PreparationCallback with the host loader. Once the loader delivers the content item,
 * prepareItem builds an AdSessionListener, prepares controls at the session's position and
 * publishes the listener through preparedItems; a RuntimeException is published instead if
 * preparation fails. The listener holds at most one prepared controls object, guarded by a shared
 * lock, reuses it while the clip stays the same, and hands it out once through getControls. close
 * closes a published listener, and finalize calls close when it was skipped.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;

import com.quadafen.async.ListenableFuture;
import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.async.Pipeline;
import com.quadafen.function.Supplier;
import com.quadafen.function.TriFunction;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Utils2;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadPosition;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PreparedContentItem implements AdSession {
    @NonNull
    @Release
    private final ListenableFutureImpl<AdSessionListener> preparedItems;
    @NonNull
    @Release
    private final Object lock;
    @NonNull
    private final ContentSession session;
    /**
     * Returned by getError and attached to every PlayerException built by createError.
     */
    @NonNull
    private final PropertyMap clock;
    @NonNull
    @Release
    private final PlayerConfigLoader host;
    @NonNull
    private final String tag;
    @NonNull
    @Release
    private final UUID uuid;
    /**
     * Set by close; finalize uses it to tell whether close was skipped.
     */
    private boolean released;

    public PreparedContentItem(@NonNull ContentSession state, @NonNull PlayerConfigLoader host, @NonNull PropertyMap clock, @NonNull TriFunction<AdSession, PlayheadPosition, ContentItem, PlayerControls> presenterFactory) {
        // Used as the tag of every log line from this instance and its listener.
        this.tag = Utils2.describe(this);
        this.preparedItems = new ListenableFutureImpl<>();
        this.lock = new Object();
        this.uuid = UUID.randomUUID();
        this.session = state;
        this.clock = clock;
        this.host = host;
        // Registered after all fields are assigned, so prepareItem sees a complete instance even
        // if the callback runs during this call.
        this.host.getDoneSubject().addListener( PreparationCallback.of (this, presenterFactory, state));
    }

    /**
     * Runs when the host's done subject delivers, and source yields the ContentItem. A
     * RuntimeException from source.get, from the first preparation or from the presenter factory
     * fails preparedItems instead of propagating.
     */
    final void prepareItem(@NonNull TriFunction<AdSession, PlayheadPosition, ContentItem, PlayerControls> presenterFactory, @NonNull ContentSession item, Supplier<ContentItem> source) {
        try {
            final ContentItem contentItem= source.get();
                AdSessionListener listener = new AdSessionListener() {
                    @Release
                    private PlayerControls controls;

                    @Override
                    public ContentItem getContentItem() {
                        return contentItem;
                    }

                    @Override
                    public PlayerControls getControls(PlayheadPosition playhead) {
                        // Prepares for the playhead first, then takes the controls out under the
                        // lock and clears the field. Each prepared object therefore goes to one
                        // caller, who then owns it, and the next call prepares a fresh one.
                        this.onPosition(playhead);
                        synchronized(PreparedContentItem.this.lock) {
                            PlayerControls result = this.controls;
                            this.controls = null;
                            return result;
                        }
                    }

                    // Keeps the prepared controls if they hold the clip at this position, else releases them and prepares anew.
                    private void prepareAt(PlayheadPosition playhead) {
                        // Only the clip lookup runs outside the lock. The comparison and
                        // replacement of controls are guarded.
                        MediaItem clip = contentItem.getClipAt(playhead);
                        synchronized(PreparedContentItem.this.lock) {
                            PlayheadPosition.Indexed progress = playhead.toIndexed(contentItem);
                            if (this.controls != null) {
                                // Different clip: the old controls are closed and dropped, and new
                                // ones are made below.
                                if (!this.controls.getClip().equals(clip)) {
                                    Log2.d(PreparedContentItem.this.tag, "Releasing previously prepared clip ".concat(String.valueOf(this.controls)));
                                    this.controls.close();
                                    this.controls = null;
                                } else if (this.controls.getPosition(TimeUnit.MILLISECONDS) != progress.offsetIn(TimeUnit.MILLISECONDS)) {
                                    Log2.i(PreparedContentItem.this.tag, "Updating prepared position of ".concat(String.valueOf(clip)).concat(" to ").concat(String.valueOf(progress)));
                                    this.controls.setDelay(progress.offsetIn(TimeUnit.MILLISECONDS), TimeUnit.MILLISECONDS);
                                }
                            }

                            // Reached when nothing was prepared, after a clip change, or after
                            // getControls took the last controls. The factory receives this
                            // session, the playhead and the content item.
                            if (this.controls == null) {
                                Log2.i(PreparedContentItem.this.tag, "Preparing ".concat(String.valueOf(clip)).concat(" at position ").concat(String.valueOf(progress)));
                                this.controls = (PlayerControls)presenterFactory.apply(PreparedContentItem.this, playhead, contentItem);
                            }

                        }
                    }

                    @Override
                    public void onPosition(PlayheadPosition pos) {
                        // Every position update goes through prepareAt, so the prepared controls
                        // follow the playhead.
                        this.prepareAt(pos);
                    }

                    @Override
                    public AdSession getSession() {
                        return PreparedContentItem.this;
                    }

                    @Override
                    public void close() {
                        synchronized(PreparedContentItem.this.lock) {
                            // Controls already taken by getControls are not closed here; they
                            // belong to that caller.
                            Functions.ifPresent(this.controls, CloseClipAction.instance());
                        }
                    }
                };
                // Prepares at the session's current position before publishing, so consumers of
                // preparedItems get a listener that already holds controls for that position.
                listener.onPosition(item.getPosition());
                this.preparedItems.setValue(listener);

        } catch (RuntimeException e) {
            this.preparedItems.setFailure(e);
        }

    }

    @Override
    public String toString() {
        // The position is read from the session at call time, so two calls can print different
        // positions.
        return "PreparedContentItem{session=" + this.session + ", position=" + this.session.getPosition() + "}";
    }

    @Override
    public ContentSession getState() {
        return this.session;
    }

    @Override
    public UUID getId() {
        return this.uuid;
    }

    @Override
    public Property getError() {
        // Exposes the PropertyMap given to the constructor, the same one attached to created
        // errors.
        return this.clock;
    }

    @Override
    @NonNull
    public PlayerException createError(@NonNull ErrorCode code, @NonNull Throwable cause) {
        return PlayerException.create(code, cause, this.clock);
    }

    @Override
    @NonNull
    public PlayerException createError(@NonNull ErrorCode of) {
        return PlayerException.create(of, this.clock);
    }

    public PlayerConfigLoader getHost() {
        return this.host;
    }

    @Override
    public ListenableFuture<AdSessionListener> getListeners() {
        return this.preparedItems;
    }

    @Override
    public void close() {
        Log2.i(this.tag, "Closed");
        // Registers CloseItemAction as the success step on preparedItems, so only a successfully
        // prepared listener is closed. released is set whatever the outcome of preparation.
        Pipeline.of (this.preparedItems).onSuccess(CloseItemAction.instance());
        this.released = true;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Runs at garbage collection if close was never called. It logs an error with a fresh
            // stack trace and then closes; super.finalize still runs in the finally block even if
            // close throws.
            if (!this.released) {
                Log2.e(this.tag, "Releasing to avoid memory leak.", new RuntimeException("Released without closing"));
                this.close();
            }
        } finally {
            super.finalize();
        }

    }
}
