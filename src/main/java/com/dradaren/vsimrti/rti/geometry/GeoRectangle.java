/*
 * Immutable value for a latitude/longitude rectangle held as two corner points, a and b. It tests
 * containment by comparing degrees against the corners' minimum and maximum, and takes its center
 * from the corner point's own midpoint. Equality and hash use both corners in order, so swapped
 * corners compare unequal, although inRectangleArea treats them alike.
 */
package com.dradaren.vsimrti.rti.geometry;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Rectangular area between two opposite geographic corners, its sides along meridians and parallels.
 */
@Immutable
public class GeoRectangle implements Serializable {

    private static final long serialVersionUID = 1L;

    public final GeoPoint a;

    public final GeoPoint b;

    public GeoRectangle(GeoPoint a, GeoPoint b) {
        this.a = a;
        this.b = b;
    }

    public GeoPoint getCenter() {
        return a.getCenter(b);
    }

    /**
     * Corners may be given in either order; both bounds are inclusive and elevation is ignored.
     */
    public boolean inRectangleArea(GeoPoint p) {
        // For example, corners at (lat 52, lon 13) and (53, 14) contain (52.5, 13.5) and the
        // corner (53, 14) itself, but not (53.1, 13.5).
        return p.longitude >= Math.min(a.longitude, b.longitude) && p.longitude <= Math.max(a.longitude, b.longitude)
                && p.latitude >= Math.min(a.latitude, b.latitude) && p.latitude <= Math.max(a.latitude, b.latitude);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 43).append(a).append(b).toHashCode();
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
        GeoRectangle rhs = (GeoRectangle) obj;
        return new EqualsBuilder().append(a, rhs.a).append(b, rhs.b).isEquals();
    }

    @Override
    public String toString() {
        return "GeoRectangle{a=" + a + ", b=" + b + '}';
    }
}
