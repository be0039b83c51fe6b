package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The ChangeRoute Message holds data for changing the route of a vehicle in the SUMO simulation
 * to a new coordinate.
 */
public class ChangeRoute extends Message<NodeIdCondition> {
    private static final long serialVersionUID = 568651080018538200L;

    public final static String TYPE_ID = ChangeRoute.class.getSimpleName();

    private final String vehicleId;
    /**
     * vehicleLongLat is where the vehicle is now, and longLat is the point the route change refers
     * to. Both are kept by reference.
     */
    private final GeoPoint vehicleLongLat;
    private final GeoPoint longLat;

    /**
     * travelTime counts in equality. Two requests for the same vehicle and points with different
     * travel times are different messages.
     */
    private final long travelTime;

    /**
     * Creates a new ChangeRoute message for the traffic simulation.
     *
     * @param arrivalTime     the simulation time for this message
     * @param vehicleId       the vehicle this message is for
     * @param vehicleLongLat  the current geo location of the vehicle
     * @param longLat         the geo location the route change refers to
     * @param travelTime      the travel time
     */
    public ChangeRoute(final long arrivalTime, final String vehicleId, final GeoPoint vehicleLongLat, final GeoPoint longLat, final long travelTime) {
        super(arrivalTime);
        this.vehicleId = vehicleId;
        this.vehicleLongLat = vehicleLongLat;
        this.longLat = longLat;
        this.travelTime = travelTime;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public GeoPoint getLongLat() {
        return longLat;
    }

    public long getTravelTime() {
        return travelTime;
    }

    @Override
    public boolean match(final NodeIdCondition condition) {
        // A null vehicleId matches only a condition whose stringId is also null. Otherwise the
        // strings must be equal.
        return vehicleId == null ? condition.stringId == null : vehicleId.equals(condition.stringId);
    }

    public GeoPoint getVehicleLongLat() {
        return vehicleLongLat;
    }

    @Override
    public int hashCode() {
        // The hashed fields are the same four that equals compares. Keep the two lists in step.
        return new HashCodeBuilder(7, 23).append(vehicleId).append(vehicleLongLat).append(longLat).append(travelTime).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // The exact class check keeps equals symmetric if this class is ever subclassed.
        if (obj.getClass() != getClass()) {
            return false;
        }
        final ChangeRoute rhs = (ChangeRoute) obj;
        return new EqualsBuilder().append(vehicleId, rhs.vehicleId).append(vehicleLongLat, rhs.vehicleLongLat).append(longLat, rhs.longLat).append(travelTime, rhs.travelTime).isEquals();
    }

    @Override
    public String toString() {
        return "ChangeRoute{" +
                "vehicleId=" + vehicleId +
                ", vehicleLongLat=" + vehicleLongLat +
                ", longLat=" + longLat +
                ", travelTime=" + travelTime +
                '}';
    }

}
