package com.dradaren.vsimrti.fed.battery.sim.models.battery;

import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;

import java.util.Map;

/**
 * Abstract class for a battery model.
 */
public abstract class ABatteryModel {

    /**
     * Configuration for the battery.
     */
    private Map config;
    


    /**
     * Constructor for the abstract battery class.
     * 
     * @param config 
     *          configuration of the battery model.
     */
    public ABatteryModel(Map config) {
        // The map reference is stored as given. Later changes to it show up through getConfig and
        // in init.
        this.config = config;
    }

    /**
     * Returns the battery model configuration .
     * 
     * @return a map with the model config.
     */
    public Map getConfig() {
        // Returns the constructor's map. Subclasses read their typed values from it by key, as in
        // init.
        return config;
    }


    /**
     * Performs a charging operation on the battery.
     * 
     * @param battery 
     *          the battery to charge.
     * @param current 
     *          the current for charging.
     * @param voltage 
     *          the voltage for charging.
     * @param timePeriod 
     *          the timeframe for charging in seconds.
     */
    public abstract void chargeBattery(Battery battery, double current, double voltage, double timePeriod);

    /**
     * Performs a discharging operation on the battery.
     * 
     * @param battery
     *          the battery to discharge.
     * @param powerUsed
     *          the power used from the battery.
     * @param voltage
     *          the voltage for discharging.
     * @param timePeriod
     *          the timeframe for discharging in seconds.
     */
    public abstract void dischargeBattery(Battery battery, double powerUsed, double voltage, double timePeriod );


    /**
     * Initiates the battery model.
     * 
     * @param battery
     *          the battery to initialize.
     * @param rng
     *          the rng for model initialisation.
     */
    public abstract void init(Battery battery, RandomNumberGenerator rng);

}
