package com.dradaren.vsimrti.rti.objects.application;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A traffic light (group) with its applications and the position of its first light.
 */
public class ApplicationTrafficLight extends ApplicationUnit {

    private static final long serialVersionUID = 1L;

    private final GeoPoint position;

    public ApplicationTrafficLight(String name, String group, List<String> applications, GeoPoint position) {
        super(name, group, applications);
        this.position = position;
    }

    public GeoPoint getPosition() {
        return position;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 113).appendSuper(super.hashCode()).append(position).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && new EqualsBuilder().append(position, ((ApplicationTrafficLight) obj).position).isEquals();
    }

    @Override
    public String toString() {
        return "ApplicationTrafficLight{" + super.toString() + ", position=" + position + '}';
    }
}
