/*
 * Reports, at a simulation time, the full list of charging spots of one station, named by its id;
 * equality and hash use the station id and that list, not the time.
 */
package com.dradaren.vsimrti.rti.messages.power;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;
import com.dradaren.vsimrti.rti.objects.power.ChargingSpot;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message gives the current charging spots of a charging station.
 */
public final class ChargingStationUpdate extends Message<Condition> {
    private static final long serialVersionUID = 1L;
    public final static String TYPE_ID = ChargingStationUpdate.class.getSimpleName();
    private final String chargingStationId;
    /**
     * Stored by reference; equality goes through List.equals, which depends on order, so spots [A,
     * B] and [B, A] give unequal updates.
     */
    private final List<ChargingSpot> chargingSpots;

    public ChargingStationUpdate(long time, String chargingStationId, List<ChargingSpot> chargingSpots) {
        super(time);
        this.chargingStationId = chargingStationId;
        this.chargingSpots = chargingSpots;
    }

    public String getChargingStationId() {
        return chargingStationId;
    }

    public List<ChargingSpot> getChargingSpots() {
        return chargingSpots;
    }

    @Override
    public int hashCode() {
        // Appends the same two fields equals compares, so equal updates hash alike; a later change
        // to the list changes the hash.
        return new HashCodeBuilder(9, 79).append(chargingStationId).append(chargingSpots).toHashCode();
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
        ChargingStationUpdate rhs = (ChargingStationUpdate) obj;
        // EqualsBuilder stops at the first differing field, so the spot list is only examined when
        // the station ids match.
        return new EqualsBuilder().append(chargingStationId, rhs.chargingStationId)
                .append(chargingSpots, rhs.chargingSpots).isEquals();
    }

    @Override
    public String toString() {
        return "ChargingStationUpdate{chargingStationId=" + chargingStationId + ", chargingSpots=" + chargingSpots + '}';
    }
}
