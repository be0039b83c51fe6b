package com.dradaren.vsimrti.rti.exceptions;

/**
 * Signals that a federate was handed a saved state of a kind it does not know.
 */
public class UnknownStateException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param state        the state that was handed in
     * @param expectedType the simple name of the type that was expected
     */
    public UnknownStateException(Object state, String expectedType) {
        super("Unknown state " + state + ", expected " + expectedType);
    }
}
