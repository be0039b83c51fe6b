/*
 * Converts between WGS84 longitude/latitude and a shifted UTM plane for one zone. Each constructor
 * fixes the zone, either given directly or derived from a reference point, and the offset, then
 * calls init. Init builds a Transverse Mercator projected CRS and both GeoTools math transforms.
 * geographicToCartesian adds the offset after the forward transform and cartesianToGeographic
 * subtracts it before the inverse, so the two undo each other. A single process-wide instance is
 * registered through setSingleton, which must come before any getSingleton call, and Position uses
 * it in both of its constructors.
 */
package com.dradaren.vsimrti.geographic;

import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.geometry.UTMZone;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.geotools.referencing.CRS;
import org.geotools.referencing.ReferencingFactoryFinder;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.referencing.cs.DefaultCartesianCS;
import org.geotools.referencing.factory.ReferencingFactoryContainer;
import org.opengis.parameter.ParameterValueGroup;
import org.opengis.util.FactoryException;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.opengis.referencing.cs.CartesianCS;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.MathTransformFactory;
import org.opengis.referencing.operation.TransformException;

public class WGS84UTMTransform implements GeographicCartesianTransformation, CartesianOffset {

    private final CartesianPoint cartesianOffset;
    private final UTMZone zone;
    private final GeoPoint longLat;
    private final MathTransformFactory mtFactory = ReferencingFactoryFinder.getMathTransformFactory(null);
    private final ReferencingFactoryContainer factories = new ReferencingFactoryContainer(null);
    private final GeographicCRS geoCRS = DefaultGeographicCRS.WGS84;
    private final CartesianCS cartCS = DefaultCartesianCS.GENERIC_2D;
    /**
     * These three are assigned only in init, which every constructor calls, so they are set once
     * construction returns.
     */
    private ProjectedCRS projCRS;
    private MathTransform transformGeoToCrs;
    private MathTransform transformCrsToGeo;

    /**
     * Null until setSingleton runs; volatile so an instance registered on one thread is visible to
     * others.
     */
    private static volatile WGS84UTMTransform singleton = null;

    /**
     * Throws a RuntimeException rather than returning null when nothing has been registered yet.
     */
    public static WGS84UTMTransform getSingleton() {
        if (singleton == null) {
            throw new RuntimeException("singleton == null");
        }
        return singleton;
    }

    /**
     * Registration succeeds only while unset: a second call throws even with the same instance,
     * and passing null leaves it unset.
     */
    public static void setSingleton(WGS84UTMTransform singleton) {
        if (WGS84UTMTransform.singleton != null) {
            throw new RuntimeException("singleton != null");
        }
        WGS84UTMTransform.singleton = singleton;
    }

    /**
     * Needs zone already assigned, since the central meridian comes from it; the other values are
     * the standard UTM ones (scale 0.9996, false easting 500000 m, no false northing).
     */
    private void init() throws FactoryException {
        ParameterValueGroup parameters = mtFactory.getDefaultParameters("Transverse_Mercator");
        parameters.parameter("central_meridian").setValue(zone.getCentralMeridian());
        parameters.parameter("latitude_of_origin").setValue(0.0);
        parameters.parameter("scale_factor").setValue(9.996E-1);
        parameters.parameter("false_easting").setValue(500000.0);
        parameters.parameter("false_northing").setValue(0.0);

        final Map<String, String> properties = Collections.singletonMap("name", "WGS 84 / UTM Zone " + zone.getNumber());
        projCRS = factories.createProjectedCRS(properties, geoCRS, null, parameters, cartCS);
        transformGeoToCrs = CRS.findMathTransform(geoCRS, projCRS);
        transformCrsToGeo = CRS.findMathTransform(projCRS, geoCRS);
    }

    @Override
    public CartesianPoint geographicToCartesian(GeoPoint geographic) {
        // Longitude goes first, matching the axis order of GeoTools' WGS84 CRS.
        double[] src = {geographic.longitude, geographic.latitude};
        double[] dest = new double[2];
        try {
            transformGeoToCrs.transform(src, 0, dest, 0, 1);
        } catch (TransformException e) {
            throw new RuntimeException(e);
        }
        // Example: a raw easting of 500100 with an offset x of -500000 gives x = 100; elevation
        // passes through unchanged.
        return new CartesianPoint(dest[0] + cartesianOffset.x, dest[1] + cartesianOffset.y, geographic.getElevation());
    }

    /**
     * Searches the class, then each superclass, for a declared field of any visibility and returns
     * the first match; throws once the hierarchy runs out.
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        Class<?> currentClass = clazz;
        do {
            try {
                return currentClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                currentClass = currentClass.getSuperclass();
            }
        } while (currentClass != null);

        throw new RuntimeException("Field '" + fieldName + "' not found on class " + clazz);
    }

    @Override
    public GeoPoint cartesianToGeographic(CartesianPoint cartesian) {
        // Removes the offset first so the inverse transform receives true UTM coordinates,
        // mirroring the addition in geographicToCartesian.
        double[] src = {cartesian.x - cartesianOffset.x, cartesian.y - cartesianOffset.y};
        double[] dest = new double[2];
        try {
            transformCrsToGeo.transform(src, 0, dest, 0, 1);
        } catch (TransformException e) {
            throw new RuntimeException(e);
        }
        return GeoPoint.lonlatelevation(dest[0], dest[1], cartesian.getZ());
    }

    /**
     * Derives the zone from the reference point and keeps that point for getLongLat; factory
     * failures are rethrown unchecked.
     */
    public WGS84UTMTransform(@Nonnull GeoPoint geographic, @Nonnull CartesianPoint cartesianOffset) {
        this.cartesianOffset = Objects.requireNonNull(cartesianOffset);
        this.longLat = Objects.requireNonNull(geographic);
        try {
            zone = new UTMZone(geographic);
            init();
        } catch (FactoryException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the zone as given, so no reference point exists and getLongLat returns null for such
     * an instance.
     */
    public WGS84UTMTransform(@Nonnull UTMZone zone, @Nonnull CartesianPoint cartesianOffset) {
        this.cartesianOffset = Objects.requireNonNull(cartesianOffset);
        this.zone = Objects.requireNonNull(zone);
        this.longLat = null;
        try {
            init();
        } catch (FactoryException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public CartesianPoint getCartesianOffset() {
        return cartesianOffset;
    }

    @Nullable
    public GeoPoint getLongLat() {
        return longLat;
    }

    @Nonnull
    public UTMZone getZone() {
        return zone;
    }

}
