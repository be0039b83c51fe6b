package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.objects.ScheduledDepartureEvent;
import com.dradaren.vsimrti.rti.objects.application.ApplicationVehicle;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleType;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This {@link Message} is used to propagate adding additional vehicles after the beginning
 * of the simulation.
 * It communicates an {@link ApplicationVehicle} onto the RTI's Bulletin Board System together
 * with a route that is to be followed initially.
 */
public class AddedVehicle extends Message<NodeIdCondition> {
    private static final long serialVersionUID = -1L;
    public final static String TYPE_ID = AddedVehicle.class.getSimpleName();

    /**
     * Kept beside the ApplicationVehicle rather than inside it. The route travels separately from
     * the unit description.
     */
    private final ScheduledDepartureEvent routeInfo;
    private final ApplicationVehicle applicationVehicle;

    /**
     * Creates a new AddedVehicle instance.
     * @param messageTime simulation time (ms)
     * @param name name of the vehicle
     * @param group group of the vehicle
     * @param applications a set of names of c2x Applications
     * @param routeInfo the {@link ScheduledDepartureEvent} containing the plan for the vehicle
     * @param type the {@link VehicleType} to be used
     */
    public AddedVehicle(long messageTime, String name, String group, List<String> applications, ScheduledDepartureEvent routeInfo, VehicleType type) {
        super(messageTime);
        // The vehicle type is folded into the ApplicationVehicle; only the route stays a separate
        // field.
        applicationVehicle = new ApplicationVehicle(name, group, applications, type);
        this.routeInfo = routeInfo;
    }

    /**
     * @return the {@link ScheduledDepartureEvent} wrapped by this message
     */
    public ScheduledDepartureEvent getRouteInfo() {
        return routeInfo;
    }

    /**
     * @return the {@link ApplicationVehicle} wrapped by this message
     */
    public ApplicationVehicle getApplicationVehicle() {
        return applicationVehicle;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields, in the same order, that equals compares.
        return new HashCodeBuilder(7, 19)
                .append(routeInfo)
                .append(applicationVehicle)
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
        // Requires an exact class match, so subclass instances never equal a plain AddedVehicle.
        if (obj.getClass() != getClass()) {
            return false;
        }
        AddedVehicle rhs = (AddedVehicle) obj;
        // Both the route and the vehicle must be equal; the message time is not compared.
        return new EqualsBuilder()
                .append(routeInfo, rhs.routeInfo)
                .append(applicationVehicle, rhs.applicationVehicle)
                .isEquals();
    }

    @Override
    public String toString() {
        return "AddedVehicle{routeInfo=" + routeInfo + ", applicationVehicle=" + applicationVehicle + '}';
    }
}
