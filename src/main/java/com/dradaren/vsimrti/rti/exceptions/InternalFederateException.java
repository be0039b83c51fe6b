/*
 * Checked exception that the FederateAmbassador methods declare for failures inside a federate.
 * Its constructors forward the message and the cause to Exception.
 */
package com.dradaren.vsimrti.rti.exceptions;

/**
 * Signals an error inside a federate or its ambassador.
 */
public class InternalFederateException extends Exception {

    private static final long serialVersionUID = 1L;

    public InternalFederateException(String message) {
        super(message);
    }

    public InternalFederateException(Throwable cause) {
        super(cause);
    }

    public InternalFederateException(String message, Throwable cause) {
        super(message, cause);
    }
}
