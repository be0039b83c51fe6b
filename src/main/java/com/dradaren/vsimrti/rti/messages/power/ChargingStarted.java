/*
 * Reports, at a simulation time, the vehicle that began charging and the spot it uses; hashCode
 * and equals both read just the vehicle id and the spot, so equal messages always get equal
 * hashes.
 */
package com.dradaren.vsimrti.rti.messages.power;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;
import com.dradaren.vsimrti.rti.objects.power.ChargingSpot;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message tells that a vehicle has docked at a charging spot and is charging from now on.
 */
public final class ChargingStarted extends Message<Condition> {
    private static final long serialVersionUID = 1L;
    public final static String TYPE_ID = ChargingStarted.class.getSimpleName();
    /**
     * May be null: EqualsBuilder counts two null ids as equal, and HashCodeBuilder hashes a null
     * as a fixed value.
     */
    private final String vehicleId;
    private final ChargingSpot chargingSpot;

    public ChargingStarted(long messageTime, String vehicleId, ChargingSpot chargingSpot) {
        super(messageTime);
        this.vehicleId = vehicleId;
        this.chargingSpot = chargingSpot;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public ChargingSpot getChargingSpot() {
        return chargingSpot;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder takes two odd numbers; 9 and 71 only seed the hash, and the fields are
        // appended in the same order equals compares them.
        return new HashCodeBuilder(9, 71)
                .append(vehicleId)
                .append(chargingSpot)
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
        // Comparing classes rather than using instanceof keeps equals symmetric for any Message
        // subtype passed in.
        if (obj.getClass() != getClass()) {
            return false;
        }
        ChargingStarted rhs = (ChargingStarted) obj;
        // The message time is not compared.
        return new EqualsBuilder()
                .append(vehicleId, rhs.vehicleId)
                .append(chargingSpot, rhs.chargingSpot)
                .isEquals();
    }

    @Override
    public String toString() {
        return "ChargingStarted{vehicleId=" + vehicleId + ", chargingSpot=" + chargingSpot + '}';
    }
}
