package com.dradaren.vsimrti.geographic;

import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds one point in both geographic and projected form. Each constructor derives the other form
 * through the shared WGS84UTMTransform singleton, so that singleton must be set before any
 * Position is built, otherwise getSingleton throws.
 */
public class Position implements Serializable {

    private static final long serialVersionUID = 5110314546846032144L;
    private final CartesianPoint projectedPosition;
    private final GeoPoint longLat;

    public Position(GeoPoint globalPos) {
        longLat = globalPos;
        // The projected position already includes the transform's cartesian offset.
        projectedPosition = WGS84UTMTransform.getSingleton().geographicToCartesian(globalPos);
    }

    public Position(CartesianPoint projectedPosition) {
        this.projectedPosition = projectedPosition;
        longLat = WGS84UTMTransform.getSingleton().cartesianToGeographic(projectedPosition);
    }

    /**
     * returns the geographic coordinate
     *
     * @return the geographic coordinate
     */
    public GeoPoint getLongLat() {
        return longLat;
    }

    /**
     * Returns projected longitude (e.g. UTM X). DO NOT CONFUSE THIS WITH LONGITUDE!!!
     * This returns actually the projected coordinate (e.g. UTM X), which can directly be used for distance/length/geometry calculations.
     *
     * @return the x
     */
    public double getX() {
        return projectedPosition.x;
    }

    /**
     * Returns projected latitude (e.g. UTM Y). DO NOT CONFUSE THIS WITH LATITUDE!!!
     * This returns actually the projected coordinate (e.g. UTM Y), which can directly be used for distance/length/geometry calculations.
     *
     * @return the y
     */
    public double getY() {
        return projectedPosition.y;
    }

    /**
     * returns coordinate projected with UTM (which can directly be used for distance/length/geometry calculations)
     * DO NOT CONFUSE THIS WITH LONG/LAT!!!
     *
     * @return the projected position
     */
    public CartesianPoint getProjectedPosition() {
        return projectedPosition;
    }

    @Override
    public int hashCode() {
        // Hash and equality both use the two forms together, so they stay consistent with each
        // other.
        return new HashCodeBuilder(1, 31)
                .append(longLat)
                .append(projectedPosition)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj.getClass() != getClass()) {
            return false;
        } else {
            Position rhs = (Position) obj;
            return new EqualsBuilder()
                    .append(longLat, rhs.longLat)
                    .append(projectedPosition, rhs.projectedPosition)
                    .isEquals();
        }
    }

    @Override
    public String toString() {
        return "Position [projectedPosition=" + projectedPosition + ", longLat=" + longLat + "]";
    }

}
