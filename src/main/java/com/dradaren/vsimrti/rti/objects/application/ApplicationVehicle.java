/*
 * Describes a vehicle unit by adding a vehicle type to the name, group and application list from
 * ApplicationUnit; equals, hashCode and toString extend the parent's versions.
 */
package com.dradaren.vsimrti.rti.objects.application;

import com.dradaren.vsimrti.rti.objects.vehicle.VehicleType;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A vehicle with its applications and its vehicle type.
 */
public class ApplicationVehicle extends ApplicationUnit {

    private static final long serialVersionUID = 1L;

    private final VehicleType vehicleType;

    public ApplicationVehicle(String name, String group, List<String> applications, VehicleType vehicleType) {
        super(name, group, applications);
        this.vehicleType = vehicleType;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    @Override
    public int hashCode() {
        // The parent hash is folded in first, so two vehicles of the same type but with different
        // names hash differently.
        return new HashCodeBuilder(7, 107).appendSuper(super.hashCode()).append(vehicleType).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The short-circuit && runs the cast only after super.equals has confirmed that obj is
        // non-null and of this exact class.
        return super.equals(obj) && new EqualsBuilder().append(vehicleType, ((ApplicationVehicle) obj).vehicleType).isEquals();
    }

    @Override
    public String toString() {
        return "ApplicationVehicle{" + super.toString() + ", vehicleType=" + vehicleType + '}';
    }
}
