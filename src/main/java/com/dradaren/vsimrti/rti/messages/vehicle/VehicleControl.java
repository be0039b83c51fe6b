package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Hands control of a vehicle to the ambassador mapped to its type, with the radius of the surrounding vehicles
 * that ambassador is to consider.
 */
public class VehicleControl extends Message<Condition> {
    private static final long serialVersionUID = 1L;

    public static final String TYPE_ID = VehicleControl.class.getSimpleName();

    private final String vehicleName;

    private final String ambassadorId;

    private final double surroundingVehiclesRadius;

    /**
     * @param time                      the simulation time (ns)
     * @param vehicleName               the vehicle to control
     * @param ambassadorId              the ambassador that takes control of it
     * @param surroundingVehiclesRadius the radius (m) of the surrounding vehicles
     */
    public VehicleControl(long time, String vehicleName, String ambassadorId, double surroundingVehiclesRadius) {
        super(time);
        this.vehicleName = vehicleName;
        this.ambassadorId = ambassadorId;
        this.surroundingVehiclesRadius = surroundingVehiclesRadius;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getAmbassadorId() {
        return ambassadorId;
    }

    public double getSurroundingVehiclesRadius() {
        return surroundingVehiclesRadius;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 61).append(vehicleName).append(ambassadorId).append(surroundingVehiclesRadius).toHashCode();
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
        VehicleControl rhs = (VehicleControl) obj;
        return new EqualsBuilder().append(vehicleName, rhs.vehicleName).append(ambassadorId, rhs.ambassadorId)
                .append(surroundingVehiclesRadius, rhs.surroundingVehiclesRadius).isEquals();
    }

    @Override
    public String toString() {
        return "VehicleControl{vehicleName=" + vehicleName + ", ambassadorId=" + ambassadorId
                + ", surroundingVehiclesRadius=" + surroundingVehiclesRadius + '}';
    }
}
