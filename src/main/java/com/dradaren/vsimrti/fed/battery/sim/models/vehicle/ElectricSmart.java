package com.dradaren.vsimrti.fed.battery.sim.models.vehicle;

import java.util.Map;

/**
 * Vehicle model of a smart EV.
 */
public class ElectricSmart extends AVehicleModel {

    /**
     * vehicle mass for an electric smart in kg.
     */
    private double vehicleMass;
    /**
     * reference area for an electric smart in meters^2.
     */
    private double referenceArea;
    /**
     * drag coefficient for an electric smart without unity.
     */
    private double dragCoefficient;
    /**
     * tank to wheel drive efficiency for an electric smart without unity.
     */
    private double tankToWheelEfficiency;
    /**
     * electric motor operating voltage for an electric smart in volt.
     */
    private double electricMotorOperatingVoltage;
    /**
     * consumer operating voltage for an electric smart in volt.
     */
    private double consumerOperatingVoltage;
    
    /**
     * Constructor for the ElectricSmart class.
     * 
     * @param modelConfig
     *          configuration for the vehicle.
     */
    public ElectricSmart(Map modelConfig) {
        super(modelConfig);
        // Every key must be present and hold a Double. A missing key throws NullPointerException
        // on unboxing, and an Integer value throws ClassCastException. The values are copied once,
        // so later map edits are not reflected.
        this.vehicleMass = (Double) modelConfig.get("Mass");
        this.referenceArea = (Double) modelConfig.get("ReferenceArea");
        this.dragCoefficient = (Double) modelConfig.get("DragCoefficient");
        this.tankToWheelEfficiency = (Double) modelConfig.get("TankToWheelEfficiency");
        // The configuration key must match this spelling exactly, or construction fails.
        this.electricMotorOperatingVoltage = (Double) modelConfig.get("EletricMotorOperatingVoltage");
        this.consumerOperatingVoltage = (Double) modelConfig.get("ConsumerOperatingVoltage");
    }

    @Override
    public double getVehicleMass() {
        return this.vehicleMass;
    }

    @Override
    public double getReferenceArea() {
        return this.referenceArea;
    }

    @Override
    public double getDragCoefficient() {
        return this.dragCoefficient;
    }

    @Override
    public double getTankToWheelEfficiency() {
        return this.tankToWheelEfficiency;
    }

    @Override
    public double getElectricMotorOperatingVoltage() {
        return this.electricMotorOperatingVoltage;
    }

    @Override
    public double getConsumersOperatingVoltage() {
        return this.consumerOperatingVoltage;
    }

}
