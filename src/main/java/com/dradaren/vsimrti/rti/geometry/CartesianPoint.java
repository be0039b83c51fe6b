package com.dradaren.vsimrti.rti.geometry;

import com.dradaren.vsimrti.rti.interfaces.FromPoint2D;
import com.dradaren.vsimrti.rti.interfaces.ToPoint2D;

import java.awt.geom.Point2D;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A 3D Point related to a virtual origo using cartesian coordinates.
 */
@Immutable
public final class CartesianPoint implements Position<CartesianPoint>, ToPoint2D, FromPoint2D<CartesianPoint> {

    /**
     * Marks a specific version of this classes serialized representation.
     * Change this value if the classes members were modified!
     */
    private static final long serialVersionUID = 3514319237258698544L;

    /**
     * The size in Bit of this object.
     */
    public static final int SIZE = 3 * Double.SIZE;

    /**
     * The origo at (0, 0, 0).
     */
    @Nonnull
    public static final CartesianPoint origo = createOrigo();

    /**
     * Coordinate for the abscissa.
     */
    @Nonnull
    public final double x;

    /**
     * Coordinate for the ordinate.
     */
    @Nonnull
    public final double y;

    /**
     * Coordinate for the third dimension parameter.
     */
    @Nonnull
    public final double z;

    /**
     * This class represents a cartesian point.
     *
     * @param x {@link #x}
     * @param y {@link #y}
     * @param z {@link #z}
     */
    public CartesianPoint(@Nonnull double x, @Nonnull double y, @Nonnull double z) {
        // Only x and y are checked, and only for NaN. Infinite values pass, and z is stored as
        // given.
        validateAbscissa(x);
        validateOrdinate(y);

        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Returns {@link #x}.
     */
    public double getX() {
        return x;
    }

    /**
     * Returns {@link #y}.
     */
    public double getY() {
        return y;
    }

    /**
     * Returns {@link #z}.
     */
    public double getZ() {
        return z;
    }

    /**
     * Checks a cartesian abscissa if its valid. Must not be NaN.
     * Throws no exception if invalid, this is done in {@link #validateAbscissa(double)}.
     */
    public static boolean isInvalidAbscissa(double x) {
        return Double.isNaN(x);
    }

    /**
     * Checks a cartesian ordinate if its valid. Must not be NaN.
     * Throws no exception if invalid, this is done in {@link #validateOrdinate(double)}.
     */
    public static boolean isInvalidOrdinate(double y) {
        return Double.isNaN(y);
    }

    /**
     * Calls {@link #isInvalidAbscissa(double)} and throws an {@link java.lang.IllegalArgumentException} if invalid.
     */
    public static void validateAbscissa(double x){
        if(isInvalidAbscissa(x))
            throw new IllegalArgumentException("invalid abscissa: " + x);
    }

    /**
     * Calls {@link #isInvalidOrdinate(double)} and throws an {@link java.lang.IllegalArgumentException} if invalid.
     */
    public static void validateOrdinate(double y){
        if(isInvalidOrdinate(y))
            throw new IllegalArgumentException("invalid ordinate: " + y);
    }

    @Nonnull
    private static CartesianPoint createOrigo() {
        return new CartesianPoint(0, 0, 0);
    }

    @Nonnull
    public CartesianPoint getOrigo() {
        return origo;
    }

    /**
     * Corners may come in either order, because min and max are taken per axis. Both bounds are
     * inclusive and z is ignored. Example: corners (10,0) and (0,5) contain (10,5).
     */
    public boolean inRectangleArea(@Nonnull CartesianPoint lowerLeft, @Nonnull CartesianPoint rightUpper) {
        double maxX = Math.max(lowerLeft.x, rightUpper.x);
        double minX = Math.min(lowerLeft.x, rightUpper.x);

        if (x < minX || x > maxX)
            return false;

        double minY = Math.min(lowerLeft.y, rightUpper.y);
        double maxY = Math.max(lowerLeft.y, rightUpper.y);

        return !(y < minY || y > maxY);
    }

    /**
     * Calculates the position between this {@link Position} and the given one.
     *
     * @param p the other {@link CartesianPoint}
     * @return a new {@link CartesianPoint} position between this and the other position
     */
    @Nonnull
    public CartesianPoint getCenter(@Nonnull CartesianPoint p) {
        // Component-wise mean. For example, (0,0,0) and (4,2,6) give (2,1,3).
        return new CartesianPoint((x + p.x) / 2, (y + p.y) / 2, (z + p.z) / 2);
    }

    /**
     * Distance to the given point in the x-y plane, as {@link CartesianCircle} measures it.
     */
    public double distanceTo(@Nonnull CartesianPoint p) {
        return toPoint2D().distance(p.toPoint2D());
    }

    @Override
    public CartesianPoint fromDataInput(DataInput in) throws IOException {
        // Must read in the same x, y, z order that toDataOutput writes. Java evaluates the
        // arguments left to right, which keeps that order.
        return new CartesianPoint(
            in.readDouble(),//x
            in.readDouble(),//y
            in.readDouble());//z
    }

    @Override
    public final void toDataOutput(DataOutput out) throws IOException {
        out.writeDouble(x);
        out.writeDouble(y);
        out.writeDouble(z);
    }

    @Override
    public Point2D.Double toPoint2D() {
        return new Point2D.Double(x, y);
    }

    @Override
    public CartesianPoint fromPoint2D(Point2D point2D) {
        // The result always has z = 0, so a round trip through toPoint2D loses z.
        return new CartesianPoint(point2D.getX(), point2D.getY(), 0 /* ignoring z axis*/);
    }

    @Override
    public int compareTo(@Nonnull CartesianPoint p) {
        // Orders by x, then y. Points differing only in z compare as 0, while equals and hashCode
        // still tell them apart.
        int cmp = Double.compare(this.x, p.x);
        if (cmp == 0)
            cmp = Double.compare(this.y, p.y);
        //IGNORE Z-axis for comparison
        return cmp;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 89).append(x).append(y).append(z).toHashCode();

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        // Requires an exact class match. The class is final, so this only rules out other types.
        if (obj.getClass() != getClass())
            return false;

        CartesianPoint rhs = (CartesianPoint) obj;
        return new EqualsBuilder()
            .append(x, rhs.x)
            .append(y, rhs.y)
            .append(z, rhs.z).isEquals();
    }

    @Override
    public String toString() {
        return  "CartesianPoint{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                '}';
    }
}
