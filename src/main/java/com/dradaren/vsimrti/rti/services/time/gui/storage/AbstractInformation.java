package com.dradaren.vsimrti.rti.services.time.gui.storage;

/**
 * One entry of the performance window, taken at a simulation time.
 */
public abstract class AbstractInformation {

    private final long nanoTime;

    protected AbstractInformation(long nanoTime) {
        this.nanoTime = nanoTime;
    }

    /**
     * @return the simulation time in ns
     */
    public long getNanoTime() {
        return nanoTime;
    }

    /**
     * @return the simulation time in s
     */
    public double getSecondTime() {
        return nanoTime / 1e9;
    }
}
