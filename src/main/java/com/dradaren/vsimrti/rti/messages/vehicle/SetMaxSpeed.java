/*
 * Carries a command to set one vehicle's maximum speed at a given timestamp, addressed by vehicle
 * id. match decides whether a NodeIdCondition selects it, and equality and hashing use only the
 * vehicle id and speed.
 */
package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SetMaxSpeed extends Message<NodeIdCondition> {
    public static final String TYPE_ID = SetMaxSpeed.class.getSimpleName();
    private static final long serialVersionUID = -2583533455157125845L;
    private final String vehicleId;
    private final float speed;

    public SetMaxSpeed(long timestamp, String vehicleId, float speed) {
        super(timestamp);
        this.vehicleId = vehicleId;
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    @Override
    public boolean match(NodeIdCondition condition) {
        // Null-safe comparison: a null vehicleId matches only a condition whose stringId is also
        // null; otherwise String equality decides.
        return vehicleId == null ? condition.stringId == null : vehicleId.equals(condition.stringId);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(3, 23).append(vehicleId).append(speed).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj == this) return true;
        if(obj.getClass() != this.getClass()) return false;
        SetMaxSpeed rhs = (SetMaxSpeed) obj;
        // The timestamp passed to the constructor is not compared here, so two commands for the
        // same vehicle and speed at different times are equal.
        return new EqualsBuilder().append(vehicleId, rhs.vehicleId).append(speed, rhs.speed).isEquals();
    }

    @Override
    public String toString() {
        return "SetMaxSpeed{" + "vehicleId=" + vehicleId + ", speed=" + speed + '}';
    }

}
