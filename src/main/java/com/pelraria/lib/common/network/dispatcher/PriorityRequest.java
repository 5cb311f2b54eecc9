/*
 * Gives each request a fixed priority, NORMAL when null is passed, and a creation number from one
 * shared atomic counter. Requests are ordered by priority ordinal, then by that number, so the
 * dispatcher's priority queue takes earlier-made requests first among equals.
 */
package com.pelraria.lib.common.network.dispatcher;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base request with a name and a priority. Requests of the same priority run in the order they
 * were made.
 */
public abstract class PriorityRequest implements IRequest, Comparable<PriorityRequest> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String mName;
    private final Priority mPriority;
    private final long mSequence = SEQUENCE.getAndIncrement();

    public PriorityRequest(Priority priority) {
        this(null, priority);
    }

    public PriorityRequest(String name, Priority priority) {
        mName = name;
        mPriority = priority == null ? Priority.NORMAL : priority;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public int compareTo(PriorityRequest other) {
        int byPriority = mPriority.ordinal() - other.mPriority.ordinal();
        if (byPriority != 0) {
            return byPriority;
        }
        // Example: two HIGH requests made as numbers 7 and 9 compare as -1, so 7 runs first. The
        // longs are compared directly rather than by casting their difference to int.
        return mSequence < other.mSequence ? -1 : (mSequence == other.mSequence ? 0 : 1);
    }
}
