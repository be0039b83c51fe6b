package com.dradaren.vsimrti.fed.battery.sim.models.environment;

import java.util.Map;

/**
 * The default environment model, reading its values from the configuration.
 */
public class DefaultEnvironment extends AEnvironmentModel {

    /**
     * the constant gravitational acceleration in SI base units (m/s^2).
     */
    private double gravity;
    /**
     * the fluid density as SI base unit kg/m^3.
     */
    private double fluidDensity;
    /**
     * the rolling resistance coefficient as SI base unit (dimensionless).
     */
    private double rollingResistanceCoefficient;

    /**
     * Constructor of the DefaultEnvironment cf. {@link AEnvironmentModel}.
     */
    public DefaultEnvironment(Map modelConfig) {
        // This must come first, so getConfig returns the same map the fields were read from.
        super(modelConfig);
        // Values are read once here, so later edits to the map are not seen by the getters. A
        // missing key throws NullPointerException, and a non-Double value throws
        // ClassCastException.
        this.gravity = (Double) modelConfig.get("Gravity");
        this.fluidDensity = (Double) modelConfig.get("FluidDensity");
        this.rollingResistanceCoefficient = (Double) modelConfig.get("RollingResistanceCoefficient");
    }

    @Override
    public double getGravity() {
        return this.gravity;
    }

    @Override
    public double getFluidDensity() {
        return this.fluidDensity;
    }

    @Override
    public double getRollingResistanceCoefficient() {
        return this.rollingResistanceCoefficient;
    }

}
