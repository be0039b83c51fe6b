package com.dradaren.vsimrti.fed.mapping3.configuration;

import java.io.Serializable;

/**
 * POJO Class that represents a Mapping configuration for the JSON Parser.
 */
public class MappingConfiguration implements Serializable {

    /**
     * Serialization version. The initialized defaults apply when the JSON omits those keys:
     * scaleTraffic 1.0 and adjustStartingTimes false. start and end stay null.
     */
    private static final long serialVersionUID = -7692259091664988820L;


    /**
     * The percentage of vehicles to keep if spawning.
     */
    public double scaleTraffic = 1.0d;

    /**
     * The start time of the simulation.
     */
    public Double start;

    /**
     * The end time of the simulation.
     */
    public Double end;

    /**
     * Whether the departure times of vehicles should be altered based on the start time.
     */
    public boolean adjustStartingTimes = false;
}
