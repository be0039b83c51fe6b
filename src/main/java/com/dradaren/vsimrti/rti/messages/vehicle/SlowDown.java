/*
 * Addresses one vehicle by id with the speed it should slow to; unlike the base Message, which
 * matches any condition, it matches only subscriber conditions naming that vehicle.
 */
package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Asks the traffic simulator to slow a single vehicle down to the given speed (m/s).
 */
public class SlowDown extends Message<NodeIdCondition> {
    public static final String TYPE_ID = SlowDown.class.getSimpleName();
    private static final long serialVersionUID = 1L;
    private final String vehicleId;
    private final float speed;

    public SlowDown(long timestamp, String vehicleId, float speed) {
        super(timestamp);
        this.vehicleId = vehicleId;
        this.speed = speed;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public boolean match(NodeIdCondition condition) {
        // Null-aware string comparison: vehicleId "veh_0" matches a condition whose stringId is
        // "veh_0" but not "veh_1", and a null vehicleId matches only a null stringId.
        return vehicleId == null ? condition.stringId == null : vehicleId.equals(condition.stringId);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(5, 41).append(vehicleId).append(speed).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (obj.getClass() != this.getClass()) return false;
        SlowDown rhs = (SlowDown) obj;
        // EqualsBuilder compares floats by their bit patterns, so NaN equals NaN while 0.0f and
        // -0.0f differ; the time and id are ignored.
        return new EqualsBuilder().append(vehicleId, rhs.vehicleId).append(speed, rhs.speed).isEquals();
    }

    @Override
    public String toString() {
        return "SlowDown{" + "vehicleId=" + vehicleId + ", speed=" + speed + '}';
    }
}
