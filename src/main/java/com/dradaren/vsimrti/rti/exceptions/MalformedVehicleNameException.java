/*
 * Checked exception whose constructors build the message from text, an optional time prefix and a
 * wrapped exception's message.
 */
package com.dradaren.vsimrti.rti.exceptions;

public class MalformedVehicleNameException extends Exception {
    private static final long serialVersionUID = 493289048390284932L;

    public MalformedVehicleNameException() {
        fillInStackTrace();
    }

    public MalformedVehicleNameException(String msg) {
        super(msg);
    }

    public MalformedVehicleNameException(long time, String msg) {
        // For example, time 1500 and msg "bad" give the message "1500 bad".
        super(time + " " + msg);
    }

    public MalformedVehicleNameException(Exception e) {
        super(e.getMessage());
        // initCause is allowed here because the message-only superclass constructor leaves the
        // cause unset.
        initCause(e);
    }

    public MalformedVehicleNameException(long time, Exception e) {
        super(time + " " + e.getMessage());
        initCause(e);
    }

    public MalformedVehicleNameException(String msg, Exception e) {
        super(msg);
        initCause(e);
    }

}
