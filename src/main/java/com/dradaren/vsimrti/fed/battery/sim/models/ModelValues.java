package com.dradaren.vsimrti.fed.battery.sim.models;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration2.HierarchicalConfiguration;

/**
 * Model values class for the configuration.
 */
public class ModelValues {

    /**
     * List of the vehicle model configuration.
     */
    public List<HierarchicalConfiguration> vehicleModelsConfigs = new ArrayList<HierarchicalConfiguration>();
    /**
     * List of the environment model configuration.
     */
    public List<HierarchicalConfiguration> environmentModelsConfigs = new ArrayList<HierarchicalConfiguration>();
    
}
