package com.dradaren.vsimrti.fed.battery.sim.models.environment;

import java.util.Map;

/**
 * Abstract class for an environment model. This class contains methods related
 * to the environment.
 */
public abstract class AEnvironmentModel {

    /**
     * Configuration for the environment.
     */
    private Map modelConfig;

    /**
     * Constructor for the for the abstract environment class.
     * 
     * @param modelConfig
     *          the parsed configuration.
     */
    public AEnvironmentModel(Map modelConfig) {
        // The map reference is stored as given. Subclasses read their numeric values from it, as
        // DefaultEnvironment does in its constructor.
        this.modelConfig = modelConfig;
    }

    /**
     * Return the configuration of the environment.
     * 
     * @return modelConfig as map.
     *          a map with the parsed configuration.
     */
    public Map getConfig() {
        // Returns the same map passed in, including keys no getter exposes.
        return this.modelConfig;
    }

    /**
     * Returns the gravity that can be used in relation to the air density
     * parameter.
     * 
     * @return Gravity in m/s^2.
     */
    public abstract double getGravity();

    /**
     * Returns the fluid density. This is used to calculate the air resistance
     * together with the other parameters.
     * 
     * @return Fluid density in kg/m^3.
     */
    public abstract double getFluidDensity();

    /**
     * Returns the rolling resistance coefficient.
     * 
     * @return Rolling resistance coefficient without unity.
     */
    public abstract double getRollingResistanceCoefficient();
}
