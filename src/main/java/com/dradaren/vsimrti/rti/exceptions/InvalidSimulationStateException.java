package com.dradaren.vsimrti.rti.exceptions;

/**
 * Signals a call that the simulation's current state does not allow.
 */
public class InvalidSimulationStateException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidSimulationStateException(String message) {
        super(message);
    }

    public InvalidSimulationStateException(Throwable cause) {
        super(cause);
    }

    public InvalidSimulationStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
