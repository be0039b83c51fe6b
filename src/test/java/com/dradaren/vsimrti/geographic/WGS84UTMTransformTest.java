/*
 * Checks the WGS84-to-UTM transform, which is kept as a process-wide singleton. A class-level hook
 * installs one centred on 13.4°E 52.5°N, but only if no transform is set yet. The test then
 * projects that point into the cartesian frame and back, and converts a circle both ways through
 * GeometryConverter. Expected cartesian values add the installed transform's own offset rather
 * than a fixed one.
 */
package com.dradaren.vsimrti.geographic;

import static org.junit.Assert.assertEquals;

import com.dradaren.vsimrti.rti.geometry.CartesianCircle;
import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoCircle;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.geometry.GeometryConverter;

import org.junit.BeforeClass;
import org.junit.Test;

public class WGS84UTMTransformTest {

    @BeforeClass
    public static void setSingleton() {
        try {
            // getSingleton signals an unset singleton with a RuntimeException; a transform that is
            // already set is kept.
            WGS84UTMTransform.getSingleton();
        } catch (RuntimeException unset) {
            // The offset moves the centre near the origin: easting 391390.73 - 390000 = 1390.73,
            // northing 5817855.24 - 5800000 = 17855.24.
            WGS84UTMTransform.setSingleton(new WGS84UTMTransform(GeoPoint.lonlat(13.4, 52.5), new CartesianPoint(-390000, -5800000, 0)));
        }
    }

    @Test
    public void geographicToCartesianAndBack() {
        CartesianPoint offset = WGS84UTMTransform.getSingleton().getCartesianOffset();
        Position p = new Position(GeoPoint.lonlat(13.4, 52.5));
        // UTM zone 33: about 391391 E, 5817855 N before the offset
        assertEquals(391390.73 + offset.x, p.getX(), 0.05);
        assertEquals(5817855.24 + offset.y, p.getY(), 0.05);
        // Round trip: the projected point turned back into lon/lat must match the input within
        // 1e-8 degrees.
        GeoPoint back = new Position(p.getProjectedPosition()).getLongLat();
        assertEquals(13.4, back.longitude, 1e-8);
        assertEquals(52.5, back.latitude, 1e-8);

        CartesianCircle c = GeometryConverter.convertGeoCircleToCartesianCircle(new GeoCircle(GeoPoint.lonlat(13.4, 52.5), 100));
        assertEquals(p.getProjectedPosition(), c.center);
        GeoCircle g = GeometryConverter.convertCartesianCircleToGeoCircle(c);
        assertEquals(52.5, g.center.latitude, 1e-8);
        // The radius must come back exactly, with a tolerance of zero.
        assertEquals(100, g.radius, 0);
    }
}
