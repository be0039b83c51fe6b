package com.dradaren.vsimrti.rti.exceptions;

/**
 * Signals a value handed to the RTI that it cannot accept, such as a time in the past.
 */
public class InvalidValueException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidValueException(String message) {
        super(message);
    }

    public InvalidValueException(Throwable cause) {
        super(cause);
    }

    public InvalidValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
