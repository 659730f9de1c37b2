/*
 * Fans event calls out to a set of listeners. getProxy returns an object of the event interface,
 * built by Tasks.asyncProxy over a handler that copies the listener set under its monitor and
 * invokes the called method on each listener in registration order. bind, unbind and close do not
 * change the set directly; each submits a task to the same executor, wrapped in SynchronizedTask
 * so the change runs under that monitor. A listener's exception goes to the error handler and the
 * remaining listeners are still called.
 */
package com.quadafen.lifecycle;

import com.quadafen.async.TaskRunner;
import com.quadafen.async.Tasks;
import com.quadafen.async.Threads;
import com.quadafen.function.Consumer;
import com.quadafen.util2.Utils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ListenerDispatcher<T>
implements Delegator<T>
{
    /**
     * LinkedHashSet keeps registration order and ignores repeats: binding A, B, then A again
     * leaves [A, B], and one unbind of A removes it.
     */
    private final Set<T> listeners = new LinkedHashSet<>();

    private final TaskRunner executor;

    private final String name;

    private final T proxy;

    public ListenerDispatcher( Class<T> eventInterface, TaskRunner executor, Consumer<Throwable> errorHandler )
    {
        this.executor = Utils2.requireNonNull( "executor", executor );

        // For an event interface Foo this yields "ListenerDispatcher<Foo>", or the subclass's
        // simple name in a subclass; toString returns it.
        this.name = String.format( "%s<%s>", getClass().getSimpleName(), eventInterface.getSimpleName() );
        this.proxy = Tasks.asyncProxy( Utils2.newProxy(eventInterface, new Utils2.BaseInvocationHandler()
        {
            @Override
            protected Object handle( Object unused0, Method method, Object... args )
                throws Throwable
            {
                List<T> copy;
                synchronized (ListenerDispatcher.this.listeners)
                {
                    // Listeners are invoked on this copy without the lock held, so a listener that
                    // binds or unbinds during dispatch does not disturb the loop.
                    copy = new ArrayList<>( ListenerDispatcher.this.listeners );
                }

                for (Object listener : copy)
                {
                    try
                    {
                        method.invoke( listener, args );
                    }
                    catch (IllegalAccessException | RuntimeException e)
                    {
                        errorHandler.accept( e );
                    }
                    catch (InvocationTargetException e)
                    {
                        // The reflective wrapper is unwrapped so the handler receives the
                        // exception the listener itself threw.
                        errorHandler.accept( e.getTargetException() );
                    }
                }
                return null;
            }
        }), executor );
    }

    public ListenerDispatcher( Class<T> eventInterface, Consumer<Throwable> errorHandler )
    {
        this( eventInterface, Tasks.wrap(Threads.directExecutor()), errorHandler );
    }

    public T getProxy()
    {
        return this.proxy;
    }

    private Runnable synchronizedTask( Runnable task )
    {
        return SynchronizedTask.of( this, task );
    }

    final void runSynchronized( Runnable task )
    {
        synchronized (this.listeners)
        {
            task.run();
        }
    }

    final void addListener( Object listener )
    {
        this.listeners.add( (T) listener );
    }

    @Override
    public void bind( T listener )
    {
        // The listener is added only when the executor runs the submitted task, not when bind
        // returns.
        this.executor.submit( synchronizedTask(AddListenerTask.of( this, listener )) );
    }

    final void removeListener( Object listener )
    {
        this.listeners.remove( listener );
    }

    @Override
    public void unbind( T listener )
    {
        this.executor.submit( synchronizedTask(RemoveListenerTask.of( this, listener )) );
    }

    @Override
    public void close()
    {
        this.executor.submit( synchronizedTask(ClearTask.of( this.listeners )) );
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
