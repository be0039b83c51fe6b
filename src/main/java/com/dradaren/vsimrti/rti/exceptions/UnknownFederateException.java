package com.dradaren.vsimrti.rti.exceptions;

/**
 * Signals a federate id that the federation does not know.
 */
public class UnknownFederateException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnknownFederateException(String message) {
        super(message);
    }

    public UnknownFederateException(Throwable cause) {
        super(cause);
    }

    public UnknownFederateException(String message, Throwable cause) {
        super(message, cause);
    }
}
