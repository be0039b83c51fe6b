/*
 * Holds the battery federate settings read from the configuration file. Each model is given as a
 * fully qualified class name for the vehicle, battery and environment models. Each name is paired
 * with a configuration object that is passed to that class's single-Map constructor. The settings
 * also hold the list of power consumers and a flag for simulating every vehicle.
 */
package com.dradaren.vsimrti.fed.battery.configuration;

import com.dradaren.vsimrti.fed.battery.sim.models.vehicle.Consumer;

import java.util.List;

public class BatteryAmbassadorConfiguration {
    /**
     * When true, every added vehicle is simulated, whether or not it was registered as electric.
     */
    private boolean simulateAllVehicles = false;

    private String vehicleModelClass;

    private Object vehicleModelConfig;

    private String batteryModelClass;

    private Object batteryModelConfig;

    private String environmentModelClass;

    private Object environmentModelConfig;

    private List<Consumer> consumers;

    public String getVehicleModelClass() {
        return vehicleModelClass;
    }

    public Object getVehicleModelConfig() {
        return vehicleModelConfig;
    }

    public String getBatteryModelClass() {
        return batteryModelClass;
    }

    public Object getBatteryModelConfig() {
        return batteryModelConfig;
    }

    public String getEnvironmentModelClass() {
        return environmentModelClass;
    }

    public Object getEnvironmentModelConfig() {
        return environmentModelConfig;
    }

    public List<Consumer> getConsumers() {
        return consumers;
    }

    public boolean isSimulateAllVehicles() {
        return simulateAllVehicles;
    }
}
