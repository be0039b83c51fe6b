package com.dradaren.vsimrti.rti.geometry;

import java.io.DataInput;
import java.io.IOException;

import javax.annotation.concurrent.Immutable;

/**
 * 2D Circular Area using cartesian coordinates.
 */
@Immutable
public class CartesianCircle extends Circle<CartesianPoint> {

    /**
     * Marks a specific version of this classes serialized representation.
     * Change this value if the classes members were modified!
     */
    private static final long serialVersionUID = -7708377682579674951L;

    /**
     * The size in Bit of this object.
     */
    public static final int SIZE = 192;

    /**
     * Creates a new Circular Area in Cartesian Coordinates.
     *
     * @param center Point in Cartesian Coordinates where the Circle is centered
     * @param radius area radius
     */
    public CartesianCircle(CartesianPoint center, double radius) {
        super(center, radius);
    }

    @Override
    public CartesianCircle fromDataInput(DataInput in) throws IOException {
        // Java evaluates arguments left to right, so the three center doubles are read before the
        // radius. The stream layout is x, y, z, radius.
        return new CartesianCircle(CartesianPoint.origo.fromDataInput(in), in.readDouble());
    }

    @Override
    public boolean inCircularArea(CartesianPoint point) {
        // Only x and y count, and the bound is strict. With center (0,0) and radius 5, the point
        // (3,4) lies at distance 5 and is outside.
        return this.center.toPoint2D().distance(point.toPoint2D()) < radius;
    }
}
