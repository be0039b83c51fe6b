package com.dradaren.vsimrti.rti.objects.application;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A charging station with its applications and its fixed position.
 */
public class ApplicationChargingStation extends ApplicationUnit {

    private static final long serialVersionUID = 1L;

    private final GeoPoint position;

    public ApplicationChargingStation(String name, String group, List<String> applications, GeoPoint position) {
        super(name, group, applications);
        this.position = position;
    }

    public GeoPoint getPosition() {
        return position;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 109).appendSuper(super.hashCode()).append(position).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && new EqualsBuilder().append(position, ((ApplicationChargingStation) obj).position).isEquals();
    }

    @Override
    public String toString() {
        return "ApplicationChargingStation{" + super.toString() + ", position=" + position + '}';
    }
}
