/*
 * Immutable value for a rectangle held as two corner points, a and b. The containment test is
 * delegated to the point. Equality and hash use both corners in the order given, so a rectangle
 * built with its corners swapped is not equal to this one.
 */
package com.dradaren.vsimrti.rti.geometry;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Axis-parallel rectangular area between two opposite cartesian corners.
 */
@Immutable
public class CartesianRectangle implements Serializable {

    private static final long serialVersionUID = 1L;

    public final CartesianPoint a;

    public final CartesianPoint b;

    public CartesianRectangle(CartesianPoint a, CartesianPoint b) {
        this.a = a;
        this.b = b;
    }

    /**
     * Corners may be given in either order; both bounds are inclusive and z is ignored.
     */
    public boolean inRectangleArea(CartesianPoint p) {
        // Delegates to the point, so a null point throws NullPointerException.
        return p.inRectangleArea(a, b);
    }

    @Override
    public int hashCode() {
        // Hashes both corners in order, matching equals.
        return new HashCodeBuilder(7, 47).append(a).append(b).toHashCode();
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
        CartesianRectangle rhs = (CartesianRectangle) obj;
        return new EqualsBuilder().append(a, rhs.a).append(b, rhs.b).isEquals();
    }

    @Override
    public String toString() {
        return "CartesianRectangle{a=" + a + ", b=" + b + '}';
    }
}
