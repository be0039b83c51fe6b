package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The ChangeStaticRoute Message holds data for changing the route of a vehicle in the SUMO simulation
 * to a given static route.
 */
public class ChangeStaticRoute extends Message<NodeIdCondition> {
    private static final long serialVersionUID = -1486578412031837394L;

    public final static String TYPE_ID = ChangeStaticRoute.class.getSimpleName();

    private final String vehicleId;
    /**
     * pathId is returned by getRouteId, so both names refer to one value.
     */
    private final String pathId;

    /**
     * Creates a new ChangeStaticRoute object with the given VehicleId and pathId.
     *
     * @param arrivalTime  the simulation time.
     * @param vehicleId    the VehicleId to send this message to.
     * @param pathId       the pathId this vehicle should navigate to.
     */
    public ChangeStaticRoute(final long arrivalTime, final String vehicleId, final String pathId) {
        super(arrivalTime);
        this.vehicleId = vehicleId;
        this.pathId = pathId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getRouteId() {
        return pathId;
    }

    @Override
    public boolean match(final NodeIdCondition condition) {
        // A null vehicleId matches only a condition whose stringId is also null.
        return vehicleId == null ? condition.stringId == null : vehicleId.equals(condition.stringId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares. Keep them in step.
        return new HashCodeBuilder(7, 29).append(vehicleId).append(pathId).toHashCode();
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
        final ChangeStaticRoute rhs = (ChangeStaticRoute) obj;
        // The vehicle id and path id must both match. The arrival time is not compared here.
        return new EqualsBuilder().append(vehicleId, rhs.vehicleId).append(pathId, rhs.pathId).isEquals();
    }

    @Override
    public String toString() {
        return "ChangeStaticRoute{" +
                "vehicleId=" + vehicleId +
                ", pathId=" + pathId +
                '}';
    }

}
