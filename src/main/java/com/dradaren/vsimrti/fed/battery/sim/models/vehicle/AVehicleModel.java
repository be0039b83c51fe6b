package com.dradaren.vsimrti.fed.battery.sim.models.vehicle;

import java.util.Map;

/**
 * Abstract model class for the vehicle.
 *
 */
public abstract class AVehicleModel {

    /**
     * Configuration for the vehicle.
     */
    private Map modelConfig;


    /**
     * Constructor for the abstract vehicle class AVehicleModel.
     * 
     * @param modelConfig
     *          the parsed configuration as a Map.
     */
    public AVehicleModel(Map modelConfig) {
        // The map reference is stored as given. The abstract getters return plain numbers, which
        // ElectricSmart reads from this map once at construction.
        this.modelConfig = modelConfig;
    }
    
    /**
     * Returns the vehicle mass.
     * 
     * @return the vehicle mass in kg.
     */
    public abstract double getVehicleMass();
    
    /**
     * Returns the reference area of the vehicle.
     * 
     * @return the reference area in m^2.
     */
    public abstract double getReferenceArea();
    
    /**
     * Returns the dragCoefficient of the vehicle.
     * 
     * @return the dragCoefficient no unity.
     */
    public abstract double getDragCoefficient();
    
    /**
     * Returns the tank to wheel efficiency.
     * 
     * @return tank to wheel efficiency without unity.
     */
    public abstract double getTankToWheelEfficiency();
    
    /**
     * Returns the electric motor operating voltage of the vehicle in the model.
     * 
     * @return the voltage of the electric motor in volt.
     */
    public abstract double getElectricMotorOperatingVoltage();
    
    /**
     * Returns the operating voltage of all the consumers.
     * 
     * @return consumer operating voltage.
     */
    public abstract double getConsumersOperatingVoltage();
    
    /**
     * Returns the model config as map.
     * @return modelConfig Map with all values, depends on the model
     */
    public Map getConfig() {
        // Returns the constructor's map. Keys that the subclass does not turn into getters can
        // still be read from here.
        return modelConfig;
    }
}
