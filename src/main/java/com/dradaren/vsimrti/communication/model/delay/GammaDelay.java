/*
 * Shared minDelay and expDelay for both gamma kinds; DelayModel treats expDelay as the mean delay
 * and minDelay as a shift added to every sample.
 */
package com.dradaren.vsimrti.communication.model.delay;

public abstract class GammaDelay extends Delay{
    public double minDelay;
    public double expDelay;

    GammaDelay(DelayType type){
        this.type = type;
    }

    @Override
    public String toString() {
        return "[delayType: " + type.toString() + ", minDelay: " + minDelay + ", expDelay: " + expDelay + ", prplValue: " + prpl + ", maxRetries: " + retries + "]";
    }
}
