/*
 * Carries a request to change one vehicle's speed at a given simulation time. The type picks the
 * kind of change, and the speed, interval and acceleration values are stored exactly as passed.
 * All fields are set once in the constructor and only read back through getters. Equals and
 * hashCode are built from the same four fields, so equal messages always hash alike.
 */
package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The ChangeSpeed message holds data for changing the speed of a certain vehicle in the SUMO simulation.
 */
public class ChangeSpeed extends Message<Condition> {

    private static final long serialVersionUID = 1L;

    public static final String TYPE_ID = ChangeSpeed.class.getSimpleName();

    /**
     * Available types of changes to the vehicle's speed.
     */
    public enum ChangeSpeedType {
        /**
         * The chosen constant tells the receiver how to read the speed, interval and acceleration
         * values. The constructor does not check which of those values a given type uses.
         */
        WithInterval, Reset, ForcedAcceleration, PleasantAcceleration
    }

    private final String vehicleId;

    private final ChangeSpeedType type;

    private final double newSpeed;

    private final int changeInterval;

    private final double acceleration;


    /**
     * Creates a new ChangeSpeed message for the traffic simulation.
     *
     * @param arrivalTime    the simulation time for this message
     * @param vehicleId      the vehicle this message is for
     */
    public ChangeSpeed(long arrivalTime, String vehicleId, ChangeSpeedType type, double newSpeed, int interval, double acceleration) {
        super(arrivalTime);
        this.vehicleId = vehicleId;
        this.type = type;
        this.newSpeed = newSpeed;
        // The constructor argument named interval is stored in changeInterval and returned by
        // getInterval.
        this.changeInterval = interval;
        this.acceleration = acceleration;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public ChangeSpeedType getType() {
        return type;
    }

    public double getSpeed() {
        return newSpeed;
    }

    public int getInterval() {
        return changeInterval;
    }

    public double getAcceleration() {
        return acceleration;
    }

    @Override
    public int hashCode() {
        // Hashes the vehicle id, type, speed and interval, the same four fields that equals
        // compares. Acceleration is left out of both, so it never makes two messages differ.
        return new HashCodeBuilder(5, 73).append(vehicleId).append(type).append(newSpeed).append(changeInterval).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing runtime classes, rather than using instanceof, means an instance of a subclass
        // is never equal to a plain ChangeSpeed.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        final ChangeSpeed rhs = (ChangeSpeed) obj;
        return new EqualsBuilder().append(vehicleId, rhs.vehicleId).append(type, rhs.type).append(newSpeed, rhs.newSpeed).append(changeInterval, rhs.changeInterval).isEquals();
    }

    @Override
    public String toString() {
        return "ChangeSpeed{" +
                "vehicleId=" + vehicleId +
                ", type=" + type +
                ", newSpeed=" + newSpeed +
                ", changeInterval=" + changeInterval +
                ", acceleration=" + acceleration +
                '}';
    }

}
