package com.dradaren.vsimrti.rti.services.time;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Source of the unique ids of scheduled events.
 */
public final class Event {

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private Event() {
    }

    /**
     * Returns an id that no earlier call returned.
     */
    public static long createUniqueId() {
        return NEXT_ID.incrementAndGet();
    }
}
