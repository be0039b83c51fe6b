package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The ChangeStaticRouteByEdge Message holds data for changing the route of a vehicle in the SUMO simulation
 * using edgeIdList instead of pathId.
 */
public class ChangeStaticRouteByEdge extends Message<NodeIdCondition> {
    private static final long serialVersionUID = 632716833015907089L;

    public final static String TYPE_ID = ChangeStaticRouteByEdge.class.getSimpleName();

    private final String vehicleId;
    private final List<String> edgeIdList;

    /**
     * Creates a new ChangeStaticRouteByEdge object with the given VehicleId and edge list.
     *
     * @param arrivalTime  the simulation time.
     * @param vehicleId    the vehicleId to set the route to.
     * @param edgeIdList   the edgeIdList to navigate the vehicle to.
     */
    public ChangeStaticRouteByEdge(final long arrivalTime, final String vehicleId, final List<String> edgeIdList) {
        super(arrivalTime);
        this.vehicleId = vehicleId;
        // The list is kept by reference and not copied. Later changes by the caller show up in the
        // getter, equals and hashCode.
        this.edgeIdList = edgeIdList;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public List<String> getEdgeIdList() {
        // Returns the stored list itself, so changes made through it affect this message.
        return edgeIdList;
    }

    @Override
    public boolean match(final NodeIdCondition condition) {
        // A null vehicleId matches only a condition whose stringId is also null.
        return vehicleId == null ? condition.stringId == null : vehicleId.equals(condition.stringId);
    }

    @Override
    public int hashCode() {
        // The list's own hashCode and equals are used, so edge order matters. [a, b] and [b, a]
        // are never equal.
        return new HashCodeBuilder(3, 43).append(vehicleId).append(edgeIdList).toHashCode();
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
        final ChangeStaticRouteByEdge rhs = (ChangeStaticRouteByEdge) obj;
        return new EqualsBuilder().append(vehicleId, rhs.vehicleId).append(edgeIdList, rhs.edgeIdList).isEquals();
    }

    @Override
    public String toString() {
        return "ChangeStaticRouteByEdge{" +
                "vehicleId=" + vehicleId +
                ", edgeIdList=" + edgeIdList +
                '}';
    }

}
