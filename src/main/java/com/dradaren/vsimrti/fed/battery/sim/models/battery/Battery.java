package com.dradaren.vsimrti.fed.battery.sim.models.battery;

/**
 * Battery class to save a the current battery status.
 *
 */
public class Battery {
    
    /**
     * The model of the battery to charge or discharge.
     */
    private ABatteryModel batteryModel;
    /**
     * The optimal battery capacity.
     */
    private double initialCapacity;
    /**
     * The current capacity of the battery.
     */
    private double capacity;
    /**
     * The recharging type.
     */
    private int rechargingType;

    /**
     * Initialise the battery.
     * 
     * @param batteryModel
     *          the model to initialise.
     */
    public Battery(ABatteryModel batteryModel){
           // Capacity, initial capacity and recharging type stay 0 until the model's init sets
           // them. This constructor does not call init.
           this.batteryModel = batteryModel;
    }

    /**
     * Charge the Battery.
     * 
     * @param current
     *          current for the battery.
     * @param voltage
     *          voltage for the battery.
     * @param timePeriod
     *          time period of charging got from the stepsize of the rti.
     */
    public void charge(double current, double voltage, double timePeriod){
        // Charging is fully delegated. The model reads and writes capacity through this object and
        // decides any clamping.
        this.batteryModel.chargeBattery(this, current, voltage, timePeriod);
    }

    /**
     * Discharge the Battery by specific power.
     * 
     * @param powerUsed
     *          power used from the battery.
     * @param voltage
     *          voltage used from the battery.
     * @param timeperiod
     *          time period of discharging got from the stepsize of the rti.
     */
    public void discharge(double powerUsed, double voltage, double timeperiod){
         this.batteryModel.dischargeBattery(this, powerUsed, voltage, timeperiod);
    }
    
    /**
     * Get the capacity of the battery.
     * 
     * @return capacity
     *          the capacity of the battery.
     */
    public double getCapacity(){
        return this.capacity;
    }

    /**
     * Calculates how much percent charge is available in this battery.
     * 
     * @return the battery state of charge
     */
    public double getStateOfCharge(){
        // This is a ratio, not a percent. For example, 58,320,000 of 116,640,000 Ws gives 0.5. It
        // is NaN while both values are still 0, before init.
        return this.capacity / this.initialCapacity;
    }

    /**
     * Set the capacity of the battery.
     * 
     * @param newCapacity
     *          the new capacity for the battery.
     */
    public void setCapacity(double newCapacity) {
        // There is no bounds check here. Keeping capacity within 0 and initialCapacity is left to
        // the model.
        this.capacity = newCapacity;
    }
    
    /**
     * Set the initial capacity of the battery.
     * 
     * @param initialcapacity
     *          the first capacity for the battery.
     */
    public void setInitialCapacity(double initialcapacity) {
        // This is the denominator of getStateOfCharge. Changing it alone rescales the reported
        // charge without touching capacity.
        this.initialCapacity = initialcapacity;
    }
    
    /**
     * Get the initial capacity of the battery.
     * 
     * @return initialCapacity
     *          the initial capacity of the battery.
     */
    public double getInitialCapacity() {
        return this.initialCapacity;
    }
    
    /**
     * Set the mode of the recharging/traction battery. 
     * 
     * @param rechargingType
     *          the type for the recharging battery.
     */
    
    public void setRechargingType(int rechargingType){
        this.rechargingType = rechargingType;
    }
    
    /**
     * Get the acctual recharging type.
     * 
     * @return rechargingType the recharging type of the battery.
     */
    public int getRechargingType() { 
        return this.rechargingType;
    }
}
