/*
 * Captures the state of one vehicle at one simulation time: time, name, geographic and projected
 * position, speed, heading and acceleration. Instances are made only through the nested Builder.
 * Its constructor fixes time and name, its position and movement methods set the rest in either
 * order, and create then copies the values into the final fields. The result has no setters and is
 * compared field by field.
 */
package com.dradaren.vsimrti.rti.objects.vehicle;

import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * State of one vehicle at one simulation time, as a traffic simulator reports it; made with {@link Builder}.
 */
public class VehicleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Simulation time in nanoseconds.
     */
    private final long time;
    private final String name;
    private final GeoPoint position;
    /**
     * May be null when the simulator gives none.
     */
    private final CartesianPoint projectedPosition;
    /**
     * In m/s.
     */
    private final double speed;
    /**
     * In degrees.
     */
    private final double heading;
    /**
     * In m/s^2.
     */
    private final double acceleration;

    /**
     * Reads the builder's fields at this moment, so later calls on the same builder do not change
     * this instance, and one builder can create several instances.
     */
    private VehicleInfo(Builder builder) {
        this.time = builder.time;
        this.name = builder.name;
        this.position = builder.position;
        this.projectedPosition = builder.projectedPosition;
        this.speed = builder.speed;
        this.heading = builder.heading;
        this.acceleration = builder.acceleration;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public GeoPoint getPosition() {
        return position;
    }

    public double getSpeed() {
        return speed;
    }

    public double getHeading() {
        return heading;
    }

    /**
     * A vehicle with speed 0 is stopped.
     */
    public boolean isStopped() {
        // The comparison is exact: a speed of 0.001 m/s counts as moving, and -0.0 counts as
        // stopped because -0.0 == 0 in Java.
        return speed == 0;
    }

    @Override
    public int hashCode() {
        // Every field takes part, including projectedPosition and acceleration, which have no
        // getter, so two reports that differ only there hash and compare as distinct.
        return new HashCodeBuilder(17, 53)
                .append(time)
                .append(name)
                .append(position)
                .append(projectedPosition)
                .append(speed)
                .append(heading)
                .append(acceleration)
                .toHashCode();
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
        VehicleInfo rhs = (VehicleInfo) obj;
        // Time is compared first, so two reports of the same vehicle at different times are found
        // unequal before the positions are compared.
        return new EqualsBuilder()
                .append(time, rhs.time)
                .append(name, rhs.name)
                .append(position, rhs.position)
                .append(projectedPosition, rhs.projectedPosition)
                .append(speed, rhs.speed)
                .append(heading, rhs.heading)
                .append(acceleration, rhs.acceleration)
                .isEquals();
    }

    @Override
    public String toString() {
        return "VehicleInfo{time=" + time + ", name=" + name + ", position=" + position + ", projectedPosition="
                + projectedPosition + ", speed=" + speed + ", heading=" + heading + ", acceleration=" + acceleration + '}';
    }

    /**
     * Builds a {@link VehicleInfo}; values not given stay null or 0.
     */
    public static class Builder {
        /**
         * Set only in the constructor; the other fields keep their defaults, null or 0, until
         * their method is called.
         */
        private final long time;
        private final String name;
        private GeoPoint position;
        private CartesianPoint projectedPosition;
        private double speed;
        private double heading;
        private double acceleration;

        /**
         * @param time simulation time in nanoseconds
         * @param name name of the vehicle
         */
        public Builder(long time, String name) {
            this.time = time;
            this.name = name;
        }

        /**
         * Sets both positions together; a second call overwrites both, and projectedPosition may
         * be null.
         */
        public Builder position(GeoPoint position, CartesianPoint projectedPosition) {
            this.position = position;
            this.projectedPosition = projectedPosition;
            return this;
        }

        /**
         * Returns this so calls can chain, as in new Builder(t, name).position(p,
         * c).movement(13.9, 90, 0).create().
         */
        public Builder movement(double speed, double heading, double acceleration) {
            this.speed = speed;
            this.heading = heading;
            this.acceleration = acceleration;
            return this;
        }

        public VehicleInfo create() {
            // Each call makes a new instance from the builder's current values.
            return new VehicleInfo(this);
        }
    }
}
