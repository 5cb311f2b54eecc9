/*
 * Holds one lazily created executor with four threads whose work queue is a PriorityBlockingQueue.
 * A request goes straight to a new thread while fewer than four are running; only once all four
 * are busy is it queued and taken out in priority order. dispatch ignores null.
 */
package com.pelraria.lib.common.network.dispatcher;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on a fixed pool of worker threads; waiting requests are taken by priority
 * (IMMEDIATE first), and in order of arrival within one priority.
 */
public class RequestDispatcher {

    private static final int POOL_SIZE = 4;
    private static volatile RequestDispatcher sInstance;

    private final ThreadPoolExecutor mExecutor;

    private RequestDispatcher() {
        // Core and maximum size are equal, and the queue has no bound, so the pool never grows
        // past four threads. The 11 is only the queue's initial capacity.
        mExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(11, (a, b) -> {
                    if (a instanceof PriorityRequest && b instanceof PriorityRequest) {
                        return ((PriorityRequest) a).compareTo((PriorityRequest) b);
                    }
                    // A pair where either side is not a PriorityRequest compares by priority
                    // ordinal alone, with a plain Runnable counted as NORMAL; such ties have no
                    // set order.
                    int pa = a instanceof IRequest ? ((IRequest) a).getPriority().ordinal() : IRequest.Priority.NORMAL.ordinal();
                    int pb = b instanceof IRequest ? ((IRequest) b).getPriority().ordinal() : IRequest.Priority.NORMAL.ordinal();
                    return pa - pb;
                }));
        // Idle threads, core ones included, end after 30 seconds, so an idle dispatcher holds no
        // threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static RequestDispatcher getInstance() {
        // Double-checked locking on the volatile field builds exactly one instance, even when the
        // first calls come from several threads at once.
        if (sInstance == null) {
            synchronized (RequestDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new RequestDispatcher();
                }
            }
        }
        return sInstance;
    }

    public void dispatch(IRequest request) {
        if (request != null) {
            mExecutor.execute(request);
        }
    }
}
