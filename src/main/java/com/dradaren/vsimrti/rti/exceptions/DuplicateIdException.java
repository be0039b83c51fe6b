/*
 * Checked exception for an id that is already taken. Its three constructors pass the message, the
 * cause or both straight to Exception.
 */
package com.dradaren.vsimrti.rti.exceptions;

/**
 * Signals an id that is already taken.
 */
public class DuplicateIdException extends Exception {

    private static final long serialVersionUID = 1L;

    public DuplicateIdException(String message) {
        super(message);
    }

    public DuplicateIdException(Throwable cause) {
        super(cause);
    }

    public DuplicateIdException(String message, Throwable cause) {
        super(message, cause);
    }
}
