/*
 * Adds a fixed GeoPoint position to ApplicationUnit for units that do not move. The concrete
 * station types only pass their arguments through, so the equals, hashCode and toString here serve
 * all of them.
 */
package com.dradaren.vsimrti.rti.objects.application;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A unit at a fixed position that may run applications: a road side unit, a traffic light or a
 * charging station.
 */
public abstract class StationaryApplicationUnit extends ApplicationUnit {

    private static final long serialVersionUID = 1L;

    private final GeoPoint position;

    protected StationaryApplicationUnit(String name, String group, List<String> applications, GeoPoint position) {
        super(name, group, applications);
        this.position = position;
    }

    public GeoPoint getPosition() {
        return position;
    }

    @Override
    public int hashCode() {
        // The parent's hash over name, group and applications is folded in before the position.
        return new HashCodeBuilder(7, 103).appendSuper(super.hashCode()).append(position).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The && runs the cast only after super.equals has checked that obj is of this exact
        // class.
        return super.equals(obj) && new EqualsBuilder().append(position, ((StationaryApplicationUnit) obj).position).isEquals();
    }

    @Override
    public String toString() {
        // getSimpleName gives the concrete subclass, for example ApplicationRsu{name=...,
        // position=...}, so the subclasses need no toString of their own.
        return getClass().getSimpleName() + "{" + super.toString() + ", position=" + position + '}';
    }
}
