package com.dradaren.vsimrti.fed.vissim;

/**
 * Configuration of the traffic simulator link, read from the federate's JSON file. Both values are handed to the
 * traffic simulator when the link connects.
 */
public class CVissim {

    /**
     * Configuration string for the traffic simulator (for the stand-in: the path of its vehicles file).
     */
    public String vissimConfig = "";

    /**
     * Update interval sent to the traffic simulator after the configuration.
     */
    public long updateInterval = 100000000L;
}
