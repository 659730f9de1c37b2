/*
 * Adapts an Android Handler to the AbstractScheduler interface and lets a posted runnable be
 * cancelled by passing the runnable itself. Each post wraps the runnable in a WeakRunnable and
 * records it in a PoolEntry linked just after the sentinel, so the list runs newest first and is
 * guarded by the sentinel's monitor; cancel and close find wrappers through it and remove them
 * from the queue. When a wrapper runs it recycles its entry into a small pool shared by all
 * instances under the PoolEntry class lock. Plain messages bypass the list and go to
 * CallbackHandler, which forwards them to a weakly held callback.
 */
package com.quadafen.android.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadafen.async.AbstractScheduler;

import java.lang.ref.WeakReference;

/**
 * Wraps a Handler, tracking posted runnables so that they can be removed later, and forwarding
 * messages to an optional weakly held callback.
 */
public class MessageQueueHandler extends AbstractScheduler
{
    //--------------------------------------------------------------------------------------------
    // Construction
    public MessageQueueHandler()
    {
        mCallback = null;
        // With no looper argument the Handler binds to the calling thread's looper, so this
        // constructor needs a thread that has one.
        mHandler = new CallbackHandler();
    }

    public MessageQueueHandler(Handler.Callback callback)
    {
        mCallback = callback;
        mHandler = new CallbackHandler(new WeakReference<>(callback));
    }

    public MessageQueueHandler(Looper looper)
    {
        mCallback = null;
        mHandler = new CallbackHandler(looper);
    }

    public MessageQueueHandler(Looper looper, Handler.Callback callback)
    {
        mCallback = callback;
        mHandler = new CallbackHandler(looper, new WeakReference<>(callback));
    }

    //--------------------------------------------------------------------------------------------
    // Runnable scheduling
    @Override
    public final boolean tryExecute(Runnable runnable)
    {

        // Returns Handler.post's result, which is false when the looper is quitting.
        return mHandler.post(wrapRunnable(runnable));
    }

    @Override
    public final boolean tryExecuteWithin(Runnable runnable, long timeInMilliseconds)
    {
        // The time is an absolute SystemClock.uptimeMillis value, not a delay, as
        // Handler.postAtTime expects.
        return mHandler.postAtTime(wrapRunnable(runnable), timeInMilliseconds);
    }

    public final boolean postAtTime(Runnable runnable, Object token,
                                    long timeInMilliseconds)
    {
        // The token stays with the queued wrapper, so removeCallbacks(runnable, token) or
        // removeCallbacksAndMessages(token) can match it later.
        return mHandler.postAtTime(wrapRunnable(runnable), token, timeInMilliseconds);
    }

    @Override
    public final boolean tryScheduleAfter(Runnable runnable, long timeInMilliseconds)
    {
        // Here the time is a delay relative to now rather than an uptime.
        return mHandler.postDelayed(wrapRunnable(runnable), timeInMilliseconds);
    }

    public final boolean postAtFrontOfQueue(Runnable runnable)
    {
        return mHandler.postAtFrontOfQueue(wrapRunnable(runnable));
    }

    @Override
    public final void cancel(Runnable runnable)
    {
        synchronized (sentinel)
        {
            // The search starts at the newest entry, so if one runnable is posted twice only its
            // most recent post is removed; a wrapper that already ran was unlinked by recycle and
            // isn't found.
            PoolEntry entry = sentinel.findByRunnable(runnable);

            // A null runnable finds the sentinel, which stays linked.
            if (entry != null && entry != sentinel)
            {
                // The post is removed from the queue before unlink, because unlink clears
                // entry.message.
                mHandler.removeCallbacks(entry.message);
                entry.unlink();
            }
        }
    }

    public final void removeCallbacks(Runnable runnable, Object token)
    {
        synchronized (sentinel)
        {
            PoolEntry entry = sentinel.findByRunnable(runnable);

            // Only a wrapper posted with this token is removed, and the entry stays linked until
            // close unlinks it.
            if (entry != null)
                mHandler.removeCallbacks(entry.message, token);
        }
    }

    //--------------------------------------------------------------------------------------------
    // Handler delegation
    public final boolean sendMessage(Message msg)
    {
        // Messages don't pass through the entry list; those without their own callback reach
        // CallbackHandler.handleMessage.
        return mHandler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what)
    {
        return mHandler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis)
    {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis)
    {
        return mHandler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis)
    {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis)
    {
        return mHandler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg)
    {
        return mHandler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what)
    {
        mHandler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object object)
    {
        mHandler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token)
    {
        // A null token also removes every queued wrapper, but unlike close it leaves their entries
        // linked.
        mHandler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what)
    {
        return mHandler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object object)
    {
        return mHandler.hasMessages(what, object);
    }

    public final Looper getQueueLooper()
    {
        return mHandler.getLooper();
    }

    private WeakRunnable wrapRunnable(Runnable r)
    {
        // Taken from the pool before the sentinel lock is held, since the pool has its own lock,
        // the class monitor.
        PoolEntry entry = PoolEntry.obtain(r);

        synchronized (sentinel)
        {
            // recycle later synchronizes on lock, so the queue thread and cancel or close guard
            // the list with the same monitor.
            entry.lock = sentinel;
            // Inserting right after the sentinel puts the newest post first in findByRunnable's
            // search.
            sentinel.linkAfter(entry);

            // The queued wrapper holds the runnable until it runs or is removed; its weak reference
            // keeps the queue from pinning the entry.
            entry.message = new WeakRunnable(new WeakReference<>(r),
                    new WeakReference<>(entry));

            return entry.message;
        }
    }

    @Override
    public void close()
    {
        //---- AbstractScheduler
        synchronized (sentinel)
        {
            // The queue is cleared first, then the list: each unlink rewrites sentinel.next
            // through previous.next = next, so the loop advances until the list is empty.
            mHandler.removeCallbacksAndMessages(null);
            while (sentinel.next != null)
                sentinel.next.unlink();
        }
    }

    //--------------------------------------------------------------------------------------------
    // Private members
    private final PoolEntry sentinel = new PoolEntry (null);
    /**
     * Strong reference that keeps the callback reachable as long as this object is, since
     * CallbackHandler holds it only through a WeakReference.
     */
    private final Handler.Callback mCallback;
    private final CallbackHandler mHandler;

    //--------------------------------------------------------------------------------------------
    // Nested classes
    static class PoolEntry
    {
        //---- PoolEntry
        PoolEntry(Runnable r)
        {
            runnable = r;
        }

        /**
         * Called from WeakRunnable.run on the queue thread: it unlinks under the list's monitor,
         * then returns the entry to the shared pool under the class monitor.
         */
        void recycle()
        {
            synchronized (lock)
            {
                if (previous != null)
                    previous.next = next;
                if (next != null)
                    next.previous = previous;
                previous = null;
                runnable = null;
                message = null;
            }
            lock = null;

            synchronized (PoolEntry.class)
            {
                // The check runs before the increment, so the pool can reach 16 entries: at size
                // 15 the entry is still pushed and the size becomes 16, at 16 it isn't.
                if (poolSize <= MAX_POOL_SIZE)
                {
                    // next doubles as the pool link while the entry sits in the pool.
                    next = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }

        /**
         * Unlinks the entry of a removed post and drops its runnable, under the sentinel lock. It
         * stays out of the pool: a wrapper already running recycles it, which then finds no links.
         */
        void unlink()
        {
            if (previous != null)
                previous.next = next;
            if (next != null)
                next.previous = previous;
            previous = null;
            next = null;
            runnable = null;
            message = null;
        }

        PoolEntry next;
        PoolEntry previous;
        /**
         * The caller's runnable, matched by equals in findByRunnable; null once the entry is
         * unlinked or recycled.
         */
        Runnable runnable;
        /**
         * The wrapper actually posted to the Handler, kept so cancel can remove exactly that post.
         */
        WeakRunnable message;
        /**
         * Monitor of the list the entry belongs to, set to the sentinel in wrapRunnable and used
         * by recycle.
         */
        Object lock;

        void linkAfter (PoolEntry e)
        {
            // The old next's back link is fixed before this.next is overwritten: with S<->A,
            // linking B gives S<->B<->A.
            if (this.next != null)
                this.next.previous = e;
            // Overwriting e.next also drops the stale pool link that an entry still carries after
            // obtain.
            e.next = this.next;
            this.next = e;
            e.previous = this;
        }

        PoolEntry findByRunnable(Runnable r)
        {
            // The walk includes this node, so from the sentinel a null runnable matches the
            // sentinel itself, whose runnable is null.
            for (PoolEntry e = this; e != null; e = e.next)
                if (e.runnable != null? e.runnable.equals(r): r == null)
                    return e;
            return null;
        }

        static PoolEntry obtain(Runnable r)
        {
            PoolEntry result = null;

            synchronized (PoolEntry.class)
            {
                // The popped entry's next still points into the pool until linkAfter replaces it.
                if (pool != null)
                {
                    result = pool;
                    pool = pool.next;
                    poolSize--;
                }
            }

            // Set outside the lock because, once popped, the entry belongs to this caller alone.
            if (result != null)
                result.runnable = r;
            else
                result = new PoolEntry (r);

            return result;
        }

        static final int MAX_POOL_SIZE = 15;
        /**
         * Shared by every MessageQueueHandler instance, hence the class-level lock in obtain and
         * recycle.
         */
        static PoolEntry pool;
        static int poolSize;
    }

    /**
     * The object posted to the Handler: it holds the runnable strongly and its entry only weakly,
     * so the queue alone doesn't keep the entry reachable.
     */
    static class WeakRunnable implements Runnable
    {
        //-------------------------------------------------------------------------------------------
        // Construction
        WeakRunnable(WeakReference<Runnable> runnable, WeakReference<PoolEntry> entry)
        {
            // Held strongly: a posted lambda that nothing else holds must still run.
            this.runnable = runnable.get();
            this.entry = entry;
        }

        //-------------------------------------------------------------------------------------------
        // Runnable Interface
        @Override
        public void run ()
        {
            Runnable runnable = this.runnable;

            PoolEntry entry = this.entry.get();
            // Recycling before running means a cancel made from inside the runnable finds nothing,
            // a repost from inside it may reuse this same entry, and an exception from the
            // runnable can't leave the entry linked.
            if (entry != null)
                entry.recycle();

            if (runnable != null)
                runnable.run();
        }

        //---- WeakRunnable
        private final Runnable runnable;
        private final WeakReference<PoolEntry> entry;
    }

    //-------------------------------------------------------------------------------------------
    // Nested classes
    private static class CallbackHandler extends Handler
    {
        //---- CallbackHandler
        CallbackHandler()
        {
            callback = null;
        }

        CallbackHandler(WeakReference<Handler.Callback> callback)
        {
            this.callback = callback;
        }

        CallbackHandler(Looper looper)
        {
            super(looper);
            callback = null;
        }

        CallbackHandler(Looper looper, WeakReference<Handler.Callback> callback)
        {
            super(looper);
            this.callback = callback;
        }

        /**
         * Posted runnables carry their own callback and are run by Handler.dispatchMessage without
         * reaching here, so only plain messages arrive; with no callback, or one already
         * collected, the message is dropped.
         */
        @Override
        public void handleMessage(Message msg)
        {
            if (callback != null)
            {
                Handler.Callback c = callback.get();

                if (c != null)
                {
                    c.handleMessage(msg);
                }
            }
        }

        private final WeakReference<Handler.Callback> callback;
    }
}
