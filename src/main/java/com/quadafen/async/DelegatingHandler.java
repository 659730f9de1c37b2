/*
 * Invocation handler behind the proxies from Tasks.asyncProxy. Each call on the proxy is handed,
 * with the executor and target, to Tasks.dispatchInvocation, which queues the method on the
 * executor and returns null at once.
 */
package com.quadafen.async;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class DelegatingHandler implements InvocationHandler {
    private final TaskRunner executor;
    private final Object target;

    private DelegatingHandler(TaskRunner executor, Object target) {
        this.executor = executor;
        this.target = target;
    }

    public static InvocationHandler of(TaskRunner executor, Object target) {
        return new DelegatingHandler(executor, target);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        {
            return Tasks.dispatchInvocation(this.executor, this.target, proxy, method, args);
        }
    }
}
