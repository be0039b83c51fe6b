/*
 * Delay settings with one fixed value, which DelayModel.getConstantDelay multiplies by 1E6 and
 * truncates into nanoseconds with no randomness.
 */
package com.dradaren.vsimrti.communication.model.delay;

public final class ConstantDelay extends Delay {

    public double delay;

    public ConstantDelay() {
        this.type = DelayType.ConstantDelay;
    }

    @Override
    public String toString() {
        return "[delayType: " + type + ", delay: " + delay + ", prplValue: " + prpl + ", maxRetries: " + retries + "]";
    }

}
