package com.pelraria.lib.common.network.dispatcher;

/**
 * A unit of network work for {@link RequestDispatcher}, run on a pool thread in priority order.
 */
public interface IRequest extends Runnable {

    enum Priority {
        IMMEDIATE, HIGH, NORMAL, LOW
    }

    String getName();

    Priority getPriority();
}
