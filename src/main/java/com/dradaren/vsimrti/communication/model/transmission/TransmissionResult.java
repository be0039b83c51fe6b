/*
 * Mutable holder for a transmission outcome: attempts, success and a delay. Each constructor sets
 * only some fields, and the rest keep the defaults 0 and false. The copy constructor copies all
 * three fields.
 */
package com.dradaren.vsimrti.communication.model.transmission;

public class TransmissionResult {

    public int attempts;
    public boolean success;
    public long delay;

    public TransmissionResult() {}

    public TransmissionResult(boolean success) {
        this.success = success;
    }

    public TransmissionResult(int attempts, boolean success) {
        this.attempts = attempts;
        this.success = success;
    }

    public TransmissionResult(boolean success, long delay) {
        this.success = success;
        this.delay = delay;
    }

    public TransmissionResult(TransmissionResult cloneFrom) {
        attempts = cloneFrom.attempts;
        success = cloneFrom.success;
        delay = cloneFrom.delay;
    }

}
