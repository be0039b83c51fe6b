/*
 * Carries a rejection of charging for one vehicle at one charging station, stamped with the
 * message time passed to the Message base constructor. Equality, hashing and the string form rest
 * on the vehicle and station ids alone and leave out the reserved-undocked-spot flag, so two
 * rejections that differ only in that flag compare equal.
 */
package com.dradaren.vsimrti.rti.messages.power;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;

import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * This message tells that charging of a vehicle at a charging station was rejected.
 */
public final class ChargingRejected extends Message<Condition> {
    private static final long serialVersionUID = -1L;
    public final static String TYPE_ID = ChargingRejected.class.getSimpleName();
    private final String vehicleId;
    private final String chargingstationId;
    /**
     * Boxed, so it may be null, and it is read only through its getter.
     */
    private final Boolean reservedUndockedSpot;

    /**
     * Creates a new charging rejection.
     *
     * @param messageTime
     *                time of the message
     * @param vehicleId
     * @param chargingStationId
     * @param reservedUndockedSpot
     */
    public ChargingRejected(long messageTime, String vehicleId , String chargingStationId, Boolean reservedUndockedSpot) {
        super(messageTime);
        this.vehicleId = vehicleId;
        chargingstationId = chargingStationId;
        this.reservedUndockedSpot = reservedUndockedSpot;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getChargingstationId() {
        return chargingstationId;
    }

    public Boolean getReservedUndockedSpot(){
        return this.reservedUndockedSpot;
    }

    @Override
    public int hashCode() {
        // Starts at 5 and applies 59 * hash + id hash once per id, and Objects.hashCode gives 0
        // for a null id, so with both ids null the result is 59 * (59 * 5) = 17405.
        int hash = 5;
        hash = 59 * hash + Objects.hashCode(this.vehicleId);
        hash = 59 * hash + Objects.hashCode(this.chargingstationId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Exact class match, and since the class is final no subclass instance can reach this
        // point.
        if (obj.getClass() != getClass()) {
            return false;
        }
        ChargingRejected rhs = (ChargingRejected) obj;
        return new EqualsBuilder()
                .append(vehicleId, rhs.vehicleId)
                .append(chargingstationId, rhs.chargingstationId)
                .isEquals();
    }

    @Override
    public String toString() {
        return "ChargingRejected{" + "vehicleId=" + vehicleId + ", chargingstationId=" + chargingstationId + '}';
    }
}
