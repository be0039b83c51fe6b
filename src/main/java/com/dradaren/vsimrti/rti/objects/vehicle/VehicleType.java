/*
 * Identifies a kind of vehicle by a name and an optional VehicleClass, as an immutable value
 * compared by both. ApplicationVehicle holds one and includes it in its own equality and hash.
 */
package com.dradaren.vsimrti.rti.objects.vehicle;

import com.dradaren.vsimrti.rti.enums.VehicleClass;

import java.io.Serializable;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A kind of vehicle: its name and its class.
 */
@Immutable
public class VehicleType implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    @Nullable
    private final VehicleClass vehicleClass;

    /**
     * Neither argument is checked; a null class means none is given, and getVehicleClass then
     * returns null.
     */
    public VehicleType(String name, @Nullable VehicleClass vehicleClass) {
        this.name = name;
        this.vehicleClass = vehicleClass;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public VehicleClass getVehicleClass() {
        return vehicleClass;
    }

    @Override
    public int hashCode() {
        // Both appends accept null, so a type without a class still gets a stable hash.
        return new HashCodeBuilder(7, 109).append(name).append(vehicleClass).toHashCode();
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
        VehicleType rhs = (VehicleType) obj;
        // Two types with the same name differ when only one of them has a class.
        return new EqualsBuilder().append(name, rhs.name).append(vehicleClass, rhs.vehicleClass).isEquals();
    }

    @Override
    public String toString() {
        return "VehicleType{name=" + name + ", vehicleClass=" + vehicleClass + '}';
    }
}
