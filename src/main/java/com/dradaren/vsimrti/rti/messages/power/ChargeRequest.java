package com.dradaren.vsimrti.rti.messages.power;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message is the first control message between a charging station and an EV.
 * If a vehicle enters a charging spot of a charging station, the charge request is sent
 * to the charging station.
 */
public final class ChargeRequest extends Message<Condition> {
    /**
     * Fixed serial version; changing it stops previously serialized requests from deserializing.
     */
    private static final long serialVersionUID = 458044154974741172L;
    /**
     * Derived from the simple class name, so renaming the class changes this id.
     */
    public final static String TYPE_ID = ChargeRequest.class.getSimpleName();
    public String vehicleId;
    public String chargingStationId;
    public GeoPoint vehiclePosition;

    /**
     * Creates a new charge request.
     *
     * @param messageTime
     *                time of the message
     * @param vehicleId
     * @param vehiclePosition
     * @param chargingStationId
     */
    public ChargeRequest(long messageTime, String vehicleId, GeoPoint vehiclePosition, String chargingStationId) {
        super(messageTime);
        this.vehicleId = vehicleId;
        this.vehiclePosition = vehiclePosition;
        this.chargingStationId = chargingStationId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getChargingStationId() {
        return chargingStationId;
    }

    public GeoPoint getVehiclePosition() {
        return vehiclePosition;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs odd, non-zero seeds such as 9 and 97. It hashes exactly the fields
        // equals compares, so keep the two lists in step.
        return new HashCodeBuilder(9, 97)
                .append(vehicleId)
                .append(vehiclePosition)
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
        // Requires an exact class match, so only another ChargeRequest can be equal.
        if (obj.getClass() != getClass()) {
            return false;
        }
        ChargeRequest rhs = (ChargeRequest) obj;
        // The message time is not compared. Requests at different times with the same vehicle and
        // position are equal.
        return new EqualsBuilder()
                .append(vehicleId, rhs.vehicleId)
                .append(vehiclePosition, rhs.vehiclePosition)
                .isEquals();
    }

    @Override
    public String toString() {
        return "ChargeRequest{" + "vehicleId=" + vehicleId + ", vehiclePosition=" + vehiclePosition + '}';
    }
}
