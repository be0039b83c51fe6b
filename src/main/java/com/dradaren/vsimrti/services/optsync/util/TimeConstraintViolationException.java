/*
 * Checked exception carrying no message, cause or data of its own.
 */
package com.dradaren.vsimrti.services.optsync.util;

public class TimeConstraintViolationException extends Exception {
   /** For serialization classes */
    private static final long serialVersionUID = -7924447032543292811L;
    
}
