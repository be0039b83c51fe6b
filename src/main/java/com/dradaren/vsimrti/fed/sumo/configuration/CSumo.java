package com.dradaren.vsimrti.fed.sumo.configuration;

import java.io.Serializable;
import java.util.Collection;

/**
 * Class including the SUMO configuration.
 */
public class CSumo implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1479294781446446539L;

    /**
     * Update interval of SUMO.
     */
    public Long updateInterval = 1000L;

    /**
     * Name of the SUMO configuration file.
     */
    public String sumoConfigurationFile;

    /**
     * Determines whether the SUMO-Federate should terminate, if a vehicle cannot be inserted into SUMO.
     */
    public Boolean exitOnInsertionError = true;

    /**
     * Additional parameters for the execution of SUMO (see SUMO-Documentation for details).
     */
    public String additionalSumoParameters = " --time-to-teleport 0 " +
            " --seed 100000";

    /**
     * The sampling window size in s used to compute the traffic flow variables.
     */
    public int trafficFlowMeasurementWindowInS = 300;

    // names of the enabled subscriptions, see the SUBSCRIPTION_* constants
    public Collection<String> subscriptions;

    /**
     * These values are the names expected in subscriptions, so changing one means configurations
     * still listing the old name no longer refer to it.
     */
    public static final String SUBSCRIPTION_ROAD_POSITION = "roadposition";
    public static final String SUBSCRIPTION_SIGNALS = "signals";
    public static final String SUBSCRIPTION_EMISSIONS = "emissions";
    public static final String SUBSCRIPTION_LEADER = "leader";

}
