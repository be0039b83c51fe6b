/*
 * Tracks the battery of one electric vehicle. The name and the time the vehicle was added are
 * fixed at construction. State of charge, capacity and the charging flag start at 0, 0 and false,
 * and setUpdatedBatteryData replaces all three together. Equality and hashing cover all five
 * fields, so both change whenever the battery data is updated.
 */
package com.dradaren.vsimrti.rti.objects.vehicle;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Battery state of one electric vehicle, updated as it drives and charges.
 */
public class VehicleElectricInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    /**
     * Simulation time in nanoseconds at which the vehicle was added.
     */
    private final long time;

    /**
     * No unit or range is enforced; the value is stored exactly as the last update passed it.
     */
    private double stateOfCharge;

    private double capacity;

    private boolean charging;

    public VehicleElectricInformation(String name, long time) {
        this.name = name;
        this.time = time;
    }

    /**
     * There is no way to change one value alone, so callers must also pass the values that did not
     * change.
     */
    public void setUpdatedBatteryData(double stateOfCharge, double capacity, boolean charging) {
        this.stateOfCharge = stateOfCharge;
        this.capacity = capacity;
        this.charging = charging;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public double getStateOfCharge() {
        return stateOfCharge;
    }

    public double getCapacity() {
        return capacity;
    }

    public boolean isCharging() {
        return charging;
    }

    @Override
    public int hashCode() {
        // Because the changeable battery fields are part of the hash, an instance used as a
        // HashMap key or stored in a HashSet is no longer found after setUpdatedBatteryData
        // changes them.
        return new HashCodeBuilder(7, 113).append(name).append(time).append(stateOfCharge).append(capacity).append(charging).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        VehicleElectricInformation rhs = (VehicleElectricInformation) obj;
        // Doubles are compared by bit pattern, so a state of charge of NaN equals NaN.
        return new EqualsBuilder()
                .append(name, rhs.name)
                .append(time, rhs.time)
                .append(stateOfCharge, rhs.stateOfCharge)
                .append(capacity, rhs.capacity)
                .append(charging, rhs.charging)
                .isEquals();
    }

    @Override
    public String toString() {
        return "VehicleElectricInformation{name=" + name + ", time=" + time + ", stateOfCharge=" + stateOfCharge
                + ", capacity=" + capacity + ", charging=" + charging + '}';
    }
}
