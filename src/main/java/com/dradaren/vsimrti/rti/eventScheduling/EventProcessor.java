package com.dradaren.vsimrti.rti.eventScheduling;

import com.dradaren.vsimrti.rti.events.Event;

/**
 * An object responsible for processing events.
 */
public interface EventProcessor {

    /**
     * Processes the given event. Might throw exceptions.
     */
    void processEvent(Event event) throws Exception;

    /**
     * Returns whether this processor is currently able to process events.
     */
    boolean canProcessEvent();

}
