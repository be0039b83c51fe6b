/*
 * Reports, at a simulation time, that a vehicle left its charging spot; only the vehicle id is
 * carried, and it alone decides equality and hash.
 */
package com.dradaren.vsimrti.rti.messages.power;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message tells that a vehicle has left its charging spot and charges no more.
 */
public final class ChargingStopped extends Message<Condition> {
    private static final long serialVersionUID = 1L;
    public final static String TYPE_ID = ChargingStopped.class.getSimpleName();
    /**
     * The only payload: unlike ChargingStarted no spot is given, so the spot is known only from a
     * ChargingStarted with the same vehicle id.
     */
    private final String vehicleId;

    public ChargingStopped(long messageTime, String vehicleId) {
        super(messageTime);
        this.vehicleId = vehicleId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    @Override
    public int hashCode() {
        // Two stop messages for the same vehicle at different times are equal and share this hash,
        // since the time is left out.
        return new HashCodeBuilder(9, 73)
                .append(vehicleId)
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
        ChargingStopped rhs = (ChargingStopped) obj;
        // The message time is not compared.
        return new EqualsBuilder()
                .append(vehicleId, rhs.vehicleId)
                .isEquals();
    }

    @Override
    public String toString() {
        return "ChargingStopped{vehicleId=" + vehicleId + '}';
    }
}
