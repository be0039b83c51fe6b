/*
 * Carries a request to send one vehicle toward a new geographic target at a given simulation
 * arrival time. It also carries the edge the vehicle was last known to be on, which may be null.
 * Match decides delivery by comparing the vehicle id with the string id of a NodeIdCondition.
 * Equals and hashCode use only the vehicle id and the target location.
 */
package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The ChangeTarget message holds data for changing the target of a vehicle in the SUMO simulation.
 */
public class ChangeTarget extends Message<NodeIdCondition> {
    private static final long serialVersionUID = 878556350700809793L;

    public final static String TYPE_ID = ChangeTarget.class.getSimpleName();

    private final String vehicleId;
    private final GeoPoint longLat;

    /**
     * the last edge id the vehicle was on in traci.
     */
    @Nullable
    private final String lastKnownEdgeIdFromTraci;

    /**
     * Creates a new ChangeTarget object for the traffic simulation.
     *
     * @param arrivalTime  the simulation time
     * @param vehicleId    the vehicle we message
     */
    public ChangeTarget(final long arrivalTime, final String vehicleId, @Nullable final String lastKnownEdgeIdFromTraci , final GeoPoint longLat) {
        // The edge id is the third constructor argument and the location the fourth, the reverse
        // of the field order, so callers must pass them in that order.
        super(arrivalTime);
        this.vehicleId = vehicleId;
        this.longLat = longLat;
        this.lastKnownEdgeIdFromTraci = lastKnownEdgeIdFromTraci;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public GeoPoint getLongLat() {
        return longLat;
    }

    public String getLastKnownEdgeIdFromTraci(){
        return lastKnownEdgeIdFromTraci;
    }

    @Override
    public boolean match(final NodeIdCondition condition) {
        // A null vehicle id matches only a condition whose string id is also null. Otherwise
        // String.equals requires an exact, case-sensitive match.
        return vehicleId == null ? condition.stringId == null : vehicleId.equals(condition.stringId);
    }

    @Override
    public int hashCode() {
        // The last known edge id is left out here, in equals and in toString. Two targets that
        // differ only in that edge therefore compare equal and hash alike.
        return new HashCodeBuilder(5, 67).append(vehicleId).append(longLat).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final ChangeTarget rhs = (ChangeTarget) obj;
        return new EqualsBuilder().append(vehicleId, rhs.vehicleId).append(longLat, rhs.longLat).isEquals();
    }

    @Override
    public String toString() {
        return "ChangeTarget{" +
                "vehicleId=" + vehicleId +
                ", longLat=" + longLat +
                '}';
    }

}
