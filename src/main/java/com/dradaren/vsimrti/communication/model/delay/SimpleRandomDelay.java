/*
 * Settings for a delay picked among steps evenly spaced values from minDelay to maxDelay;
 * getSimpleRandomDelay divides by steps - 1, so steps must exceed one.
 */
package com.dradaren.vsimrti.communication.model.delay;

public final class SimpleRandomDelay extends Delay {

    public double minDelay;
    public double maxDelay;
    public int steps;

    public SimpleRandomDelay() {
        this.type = DelayType.SimpleRandomDelay;
    }

    @Override
    public String toString() {
        return "[delayType: " + type.toString() + ", minDelay: " + minDelay + ", maxDelay " + maxDelay + ", steps: " + steps
                + ", prplValue: " + prpl + ", maxRetries: " + retries + "]";
    }
}
