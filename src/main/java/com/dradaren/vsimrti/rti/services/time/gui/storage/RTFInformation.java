package com.dradaren.vsimrti.rti.services.time.gui.storage;

/**
 * The real time factor (simulated time per real time) since the previous entry.
 */
public class RTFInformation extends AbstractInformation {

    private final double realTimeFactor;

    public RTFInformation(long nanoTime, double realTimeFactor) {
        super(nanoTime);
        this.realTimeFactor = realTimeFactor;
    }

    public double getRealTimeFactor() {
        return realTimeFactor;
    }
}
