package com.dradaren.vsimrti.rti.enums;

/**
 * Class of a vehicle type: federates such as the battery federate simulate only vehicles of their class.
 */
public enum VehicleClass {
    /** A vehicle with a combustion engine. */
    Car,
    /** A battery driven vehicle. */
    ElectricVehicle
}
