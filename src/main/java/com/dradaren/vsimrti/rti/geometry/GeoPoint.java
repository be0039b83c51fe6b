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
 * A geographical point with coordinates referenced using the equator and the prime meridian.
 * <p>
 * The elevation is not used for comparison, hashing or equality. By using
 * {@link #latlon(double, double)} or {@link #lonlat(double, double)}, it is set to zero.
 */
@Immutable
public final class GeoPoint implements Position<GeoPoint>, ToPoint2D, FromPoint2D<GeoPoint> {

    /**
     * Marks a specific version of this classes serialized representation.
     * Change this value if the classes members were modified!
     */
    private static final long serialVersionUID = -1702114095265198530L;

    /**
     * The size in Bit of this object.
     */
    public static final int SIZE = 2 * Double.SIZE;

    /**
     * Limits are in degrees for longitude and latitude, and all bounds are inclusive. These are
     * compile-time constants, so the validation run while building origo and origo3d during class
     * initialization already sees them.
     */
    public static final double LONGITUDE_MAX = 180d;
    public static final double ELEVATION_MAX = 10000;
    public static final double ELEVATION_MIN = -5000;
    public static final double LONGITUDE_MIN = -180d;
    public static final double LATITUDE_MAX = 90d;
    public static final double LATITUDE_MIN = -90d;

    /**
     * The origo is defined as {@link #lonlat(double, double) latitude 0 = longitude 0}.
     */
    @Nonnull
    public static final GeoPoint origo = lonlat(0, 0);

    /**
     * The origo in 3D.
     */
    @Nonnull
    public static final GeoPoint origo3d = lonlatelevation(0, 0, 0);

    /**
     * Angular coordinate for longitude, referenced to the prime meridian.
     * Coordinates are located between -180 and 180 degrees longitude.
     */
    public final double longitude;

    /**
     * Angular coordinate for latitude, referenced to the equator.
     * Coordinates are located between -90 and 90 degrees latitude.
     */
    public final double latitude;

    /**
     * Coordinate for the third dimensional parameter.
     */
    public double elevation;

    /**
     * Sets all fields specified by the appropriate arguments.
     * <p>
     * Throws an instance of {@link IllegalArgumentException} if the respective arguments do no valid coordinate.
     * It uses the order longitude, latitude.
     * <ul>
     *   <li>x (longitude) between -180 and 180 degrees;</li>
     *   <li>y (latitude) between -90 and 90 degrees.</li>
     * </ul>
     * Calls {@link #validateLatitude} and {@link #validateLongitude}.
     *
     * @param longitude angular longitude coordinate referenced to the prime meridian within Geographical Coordinate Systems.
     * @param latitude angular latitude coordinate referenced to the equator within Geographical Coordinate Systems.
     */
    public GeoPoint(double longitude, double latitude) {
        // Longitude is checked first, so when both values are out of range the exception reports
        // the longitude. Elevation is left at zero.
        validateLongitude(longitude);
        validateLatitude(latitude);

        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Sets all fields specified by the appropriate arguments.
     * <p>
     * Throws an instance of {@link IllegalArgumentException} if the respective arguments do no valid coordinate.
     * It uses the order longitude, latitude, elevation.
     * <ul>
     *   <li>x (longitude) between -180 and 180 degrees;</li>
     *   <li>y (latitude) between -90 and 90 degrees;</li>
     *   <li>z (elevation) between -5000 and 10000.</li>
     * </ul>
     * Calls {@link #validateLatitude}, {@link #validateLongitude} and {@link #validateElevation}.
     *
     * @param longitude angular longitude coordinate referenced to the prime meridian within Geographical Coordinate Systems.
     * @param latitude angular latitude coordinate referenced to the equator within Geographical Coordinate Systems.
     * @param elevation elevation coordinate.
     *
     * @see #LONGITUDE_MAX
     * @see #ELEVATION_MAX
     * @see #LATITUDE_MAX
     */
    public GeoPoint(double longitude, double latitude, double elevation) {
        // Same checks as the two-argument form, plus elevation between -5000 and 10000 inclusive.
        // NaN and infinite values fail every check.
        validateLongitude(longitude);
        validateLatitude(latitude);
        validateElevation(elevation);

        this.longitude = longitude;
        this.latitude = latitude;
        this.elevation = elevation;
    }

    /**
     * Sets all fields specified by the appropriate arguments.
     * The order of the incoming arguments is latitude, longitude.
     * Calls {@link #GeoPoint(double, double)}.
     *
     * @param longitude angular longitude coordinate referenced to the prime meridian within Geographical Coordinate Systems.
     * @param latitude angular latitude coordinate referenced to the equator within Geographical Coordinate Systems.
     * @return the new {@link GeoPoint}.
     *
     * @see #GeoPoint(double, double)
     */
    public static final GeoPoint latlon(double latitude, double longitude) {
        // Only the parameter order differs from lonlat. latlon(52, 13) gives longitude 13 and
        // latitude 52.
        return new GeoPoint(longitude, latitude);
    }

    /**
     * Sets all fields specified by the appropriate arguments.
     * The order of the incoming arguments is longitude, latitude.
     * Calls {@link #GeoPoint(double, double)}.
     *
     * @param longitude angular longitude coordinate referenced to the prime meridian within Geographical Coordinate Systems.
     * @param latitude angular latitude coordinate referenced to the equator within Geographical Coordinate Systems.
     * @return the new {@link GeoPoint}.
     *
     * @see #GeoPoint(double, double)
     */
    public static final GeoPoint lonlat(double longitude, double latitude) {
        return new GeoPoint(longitude, latitude);
    }

    /**
     * Sets all fields specified by the appropriate arguments.
     * The order of the incoming arguments is latitude, longitude, elevation.
     * Calls {@link #GeoPoint(double, double, double)}.
     *
     * @param longitude angular longitude coordinate referenced to the prime meridian within Geographical Coordinate Systems.
     * @param latitude angular latitude coordinate referenced to the equator within Geographical Coordinate Systems.
     * @param elevation elevation coordinate.
     * @return the new {@link GeoPoint}.
     *
     * @see #GeoPoint(double, double, double)
     */
    public static final GeoPoint latlonelevation(double latitude, double longitude, double elevation) {
        // Parameters arrive as latitude, longitude, elevation, while the constructor takes
        // longitude first.
        return new GeoPoint(longitude, latitude, elevation);
    }

    /**
     * Sets all fields specified by the appropriate arguments.
     * The order of the incoming arguments is longitude, latitude, elevation.
     * Calls {@link #GeoPoint(double, double, double)}.
     *
     * @param longitude angular longitude coordinate referenced to the prime meridian within Geographical Coordinate Systems.
     * @param latitude angular latitude coordinate referenced to the equator within Geographical Coordinate Systems.
     * @param elevation elevation coordinate.
     * @return the new {@link GeoPoint}.
     *
     * @see #GeoPoint(double, double, double)
     */
    public static final GeoPoint lonlatelevation(double longitude, double latitude, double elevation) {
        return new GeoPoint(longitude, latitude, elevation);
    }

    /**
     * Returns {@link #longitude}.
     *
     * @see #LONGITUDE_MAX
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns {@link #latitude}.
     *
     * @see #LATITUDE_MAX
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns {@link #elevation}.
     *
     * @see #ELEVATION_MAX
     */
    public double getElevation() {
        return elevation;
    }

    /**
     * Returns true if the given {@link #latitude} is no {@value java.lang.Double#NaN} and between -90.0 and 90.0.
     *
     * @param latitude angular latitude coordinate referenced to the equator within Geographical Coordinate Systems.
     * @return true if the given {@link #latitude} is valid.
     *
     * @see #latitude
     * @see #LATITUDE_MAX
     * @see #LATITUDE_MIN
     * @see #validateLatitude
     */
    private static boolean isValidLatitude(double latitude) {
        // NaN and both infinities are rejected. -90 and 90 themselves are accepted.
        return !Double.isNaN(latitude) && latitude >= LATITUDE_MIN && latitude <= LATITUDE_MAX;
    }

    /**
     * Returns true if the given {@link #longitude} is no {@value java.lang.Double#NaN} and between -180.0 and 180.0.
     *
     * @param longitude angular longitude coordinate referenced to the prime meridian within Geographical Coordinate Systems.
     * @return true if the given {@link #longitude} is valid.
     *
     * @see #longitude
     * @see #LONGITUDE_MAX
     * @see #LONGITUDE_MIN
     * @see #validateLongitude
     */
    private static boolean isValidLongitude(double longitude) {
        return !Double.isNaN(longitude) && longitude >= LONGITUDE_MIN && longitude <= LONGITUDE_MAX;
    }

    /**
     * Returns true if the given {@link #elevation} is no {@value java.lang.Double#NaN} and between -5000 and 10000.
     *
     * @param elevation elevation coordinate.
     * @return true if the given {@link #elevation} is valid.
     *
     * @see #elevation
     * @see #validateElevation
     * @see #ELEVATION_MAX
     * @see #ELEVATION_MIN
     */
    private static boolean isValidElevation(double elevation) {
        return !Double.isNaN(elevation) && elevation >= ELEVATION_MIN && elevation <= ELEVATION_MAX;
    }

    /**
     * Calls {@link #isValidLatitude(double)} and throws an IllegalArgumentException if invalid.
     *
     * @param latitude angular latitude coordinate referenced to the equator within Geographical Coordinate Systems.
     *
     * @see #latitude
     * @see #isValidLatitude
     */
    private static void validateLatitude(double latitude) {
        if(!isValidLatitude(latitude)){
            throw new IllegalArgumentException("invalid latitude: " + latitude);
        }
    }

    /**
     * Calls {@link #isValidLongitude(double)} and throws an IllegalArgumentException if invalid.
     *
     * @param longitude angular longitude coordinate referenced to the prime meridian within Geographical Coordinate Systems.
     *
     * @see #longitude
     * @see #isValidLongitude
     */
    private static void validateLongitude(double longitude) {
        if(!isValidLongitude(longitude)){
            throw new IllegalArgumentException("invalid longitude: " + longitude);
        }
    }

    /**
     * Calls {@link #isValidElevation(double)} and throws an IllegalArgumentException if invalid.
     *
     * @param elevation elevation coordinate.
     *
     * @see #elevation
     * @see #isValidElevation
     */
    private static void validateElevation(double elevation) {
        if(!isValidElevation(elevation)){
            throw new IllegalArgumentException("invalid elevation: " + elevation);
        }
    }

    @Nonnull
    public GeoPoint getOrigo() {
        return origo;
    }

    @Nonnull
    public GeoPoint getOrigo3d() {
        return origo3d;
    }

    /**
     * Calculates the position between this {@link Position} and the given one.
     *
     * @param p the other {@link GeoPoint}
     * @return a new {@link GeoPoint} position between this and the other position
     */
    @Nonnull
    public GeoPoint getCenter(@Nonnull GeoPoint p) {
        // Arithmetic mean of the degree values. Elevation is dropped and ends up zero. Example:
        // (10, 0) and (20, 40) give longitude 15, latitude 20. The mean of two in-range values
        // stays in range, so validation cannot fail here.
        return lonlat((longitude + p.longitude) / 2.0, (latitude + p.latitude) / 2.0);
    }

    @Override
    @Nonnull
    public GeoPoint fromDataInput(@Nonnull DataInput in) throws IOException {
        // Arguments are evaluated left to right, so the first double is longitude and the second
        // latitude, matching toDataOutput. Elevation is not in the stream and comes back as zero.
        return lonlat(in.readDouble(), in.readDouble());
    }

    @Override
    public final void toDataOutput(@Nonnull DataOutput out) throws IOException {
        // Only two doubles are written, matching SIZE = 2 * Double.SIZE. Elevation is not
        // serialized.
        out.writeDouble(longitude);
        out.writeDouble(latitude);
    }

    @Override
    @Nonnull
    public Point2D.Double toPoint2D() {
        // x carries longitude and y carries latitude. fromPoint2D reads them back the same way.
        return new Point2D.Double(longitude, latitude);
    }

    @Override
    @Nonnull
    public GeoPoint fromPoint2D(@Nonnull Point2D point2D) {
        // Throws IllegalArgumentException if x or y lies outside the longitude or latitude range.
        return GeoPoint.lonlat(point2D.getX(), point2D.getY());
    }

    @Override
    public int compareTo(@Nonnull GeoPoint p) {
        // Orders by longitude, then latitude. This agrees with equals and hashCode, which also
        // leave out elevation.
        int cmp = Double.compare(this.longitude, p.longitude);
        if (cmp == 0)
            cmp = Double.compare(this.latitude, p.latitude);
        //IGNORE elevation for comparison
        return cmp;
    }

    @Override
    public int hashCode() {
        // Elevation is left out, so points that are equal under equals also hash the same.
        return new HashCodeBuilder(7, 89).append(longitude).append(latitude).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (obj.getClass() != getClass())
            return false;

        GeoPoint rhs = (GeoPoint) obj;
        return new EqualsBuilder()
            .append(latitude, rhs.latitude)
            .append(longitude, rhs.longitude).isEquals();
    }

    @Override
    public String toString() {
        return  "GeoPoint{" + GeoPointPrinter.printGeoPoint(this)+'}';
    }
}
