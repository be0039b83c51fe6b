package com.dradaren.vsimrti.rti.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes a line to its own logger "SynchronizationTracker" when a thread starts and ends waiting
 * for another part of the simulation.
 */
public final class SynchronizationTracker {

    private static final Logger LOG = LoggerFactory.getLogger(SynchronizationTracker.class.getSimpleName());

    private SynchronizationTracker() {
    }

    public static void logActiveWait(String reason) {
        LOG.trace("WAIT [{}] {}", Thread.currentThread().getName(), reason);
    }

    public static void logActiveWaitEnd() {
        LOG.trace("WAIT_END [{}]", Thread.currentThread().getName());
    }
}
