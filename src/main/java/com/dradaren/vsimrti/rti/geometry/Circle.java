package com.dradaren.vsimrti.rti.geometry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Circular area given by its center and radius.
 *
 * @param <T> the type of the center point
 */
@Immutable
public abstract class Circle<T extends Position<T>> implements Serializable {

    private static final long serialVersionUID = 1L;

    public final T center;

    public final double radius;

    protected Circle(T center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public T getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Tells whether the point lies inside the circle; points on the border are outside.
     */
    public abstract boolean inCircularArea(T point);

    /**
     * Reads a new circle from the layout {@link #toDataOutput(DataOutput)} writes: center, then radius.
     */
    public abstract Circle<T> fromDataInput(DataInput in) throws IOException;

    public void toDataOutput(DataOutput out) throws IOException {
        center.toDataOutput(out);
        out.writeDouble(radius);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 37).append(center).append(radius).toHashCode();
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
        Circle<?> rhs = (Circle<?>) obj;
        return new EqualsBuilder().append(center, rhs.center).append(radius, rhs.radius).isEquals();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{center=" + center + ", radius=" + radius + '}';
    }
}
