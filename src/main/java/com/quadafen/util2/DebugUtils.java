/*
 * Produces readable stack locations for logging and builds dynamic proxies that log every call.
 * formatElement renders one frame as SimpleClass.method():line. callerLocation,
 * grandCallerLocation and formatStack read the current thread's stack and pick frames at fixed
 * offsets past the stack-reading frames, so they must be called directly from the code whose
 * caller is wanted. The newProxy overloads fill in a tag and a level, then pass them to
 * loggingHandler, which writes the method name and the described arguments to Log2.
 */
package com.quadafen.util2;

import com.quadafen.log.Log2;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class DebugUtils
{
    private DebugUtils()
    {
    }
    
    public static String formatElement(final StackTraceElement elem)
    {
        final String className = elem.getClassName();
        final int pos = className.lastIndexOf('.');
        return String.format("%s.%s():%s", className.substring(pos + 1), elem.getMethodName(), elem.getLineNumber());
    }
    
    public static String callerLocation()
    {
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Index 3 skips the getStackTrace frame, this method and its direct caller, giving the
        // frame that called the caller; index 4 below goes one frame further out.
        return formatElement(stack[3]);
    }
    
    public static String grandCallerLocation()
    {
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        return formatElement(stack[4]);
    }
    
    public static String formatStack(final int toSkip)
    {
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        final StringBuilder sb = new StringBuilder(stack.length * 20);
        
        int index = 0;
        
        for (final StackTraceElement elem : stack)
        {
            // Frames from index stack.length - toSkip on, the outermost ones, are dropped. With 10
            // frames and toSkip 2, frames 3 through 7 are appended, each followed by " <- ", the
            // last one included.
            if (stack.length - toSkip <= index)
            {
                break;
            }
            
            // Skip the frames of the stack trace machinery and of this method
            if (index >= 3)
            {
                sb.append(formatElement(elem))
                        .append(" <- ");
            }
            
            index++;
        }
        
        return sb.toString();
    }
    
    public static <T> T newProxy(final Class<T> clazz, final String tag, final int logLevel)
    {
        // Proxy requires clazz to be an interface; the unchecked cast holds because the proxy
        // implements only clazz.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, loggingHandler(tag, logLevel));
    }
    
    public static <T> T newProxy(final Class<T> clazz, final int logLevel)
    {
        return newProxy(clazz, "PROXY<" + clazz.getName() + '>', logLevel);
    }
    
    public static <T> T newProxy(final Class<T> clazz)
    {
        // Level 3 is the default when none is given.
        return newProxy(clazz, 3);
    }
    
    public static <T> InvocationHandler loggingHandler(final String tag, final int logLevel)
    {
        return new Utils2.BaseInvocationHandler()
        {
            @Override
            protected Object handle(final Object proxy, final Method method, final Object... args) throws Throwable
            {
                final StringBuilder sb = new StringBuilder(10);
                
                // args is null when the proxied method takes no parameters.
                if (args != null)
                {
                    for (final Object arg : args)
                    {
                        sb.append(Utils2.describeOrDefault(arg, "null")).append(' ');
                    }
                }
                
                // Drops the space after the last argument; with no arguments the builder stays
                // empty and this step is skipped.
                if (sb.length() > 0)
                {
                    sb.deleteCharAt(sb.length() - 1);
                }
                
                Log2.log(logLevel, tag, String.format("%s(%s)", method.getName(), sb.toString()));
                
                // Every call yields null; for a method returning a primitive, the proxy machinery
                // turns that null into a NullPointerException.
                return null;
            }
        };
    }
}
