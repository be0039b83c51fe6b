package com.dradaren.vsimrti.rti.services;

/**
 * Identifies a federate towards the interaction management.
 */
public class InteractionFederateHandle {

    private final String id;

    public InteractionFederateHandle(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
