/*
 * Unchecked exception that logs its message, and any cause, at error level through the caller's
 * logger.
 */
package com.dradaren.vsimrti.rti.exceptions;

import org.slf4j.Logger;

public class LoggingRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -7165683862257011046L;


    public LoggingRuntimeException(Logger log, String message, Exception ex) {
        super(message, ex);
        // Logging happens on construction, even if the exception is never thrown.
        log.error(message, ex);
    }

    public LoggingRuntimeException(Logger log, String message) {
        super(message);
        log.error(message);
    }
}
