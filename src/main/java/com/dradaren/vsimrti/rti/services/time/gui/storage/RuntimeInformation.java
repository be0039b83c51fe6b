package com.dradaren.vsimrti.rti.services.time.gui.storage;

/**
 * Progress of the run at a simulation time.
 */
public class RuntimeInformation extends AbstractInformation {

    private final double percentage;
    private final long estimatedTimeToComplete;
    private final long freeMemory;

    /**
     * @param percentage              the simulation progress, 0 to 100
     * @param estimatedTimeToComplete the real time still needed, in ms
     * @param freeMemory              the memory the JVM can still take, in MB
     */
    public RuntimeInformation(long nanoTime, double percentage, long estimatedTimeToComplete, long freeMemory) {
        super(nanoTime);
        this.percentage = percentage;
        this.estimatedTimeToComplete = estimatedTimeToComplete;
        this.freeMemory = freeMemory;
    }

    public double getPercentage() {
        return percentage;
    }

    public long getEstimatedTimeToComplete() {
        return estimatedTimeToComplete;
    }

    public long getFreeMemory() {
        return freeMemory;
    }
}
