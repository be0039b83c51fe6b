/*
 * Checks the geometry value types: coordinate checks in GeoPoint and CartesianPoint, borders
 * excluded by circles and included by rectangles, and UTM zone lookup south of the equator. Every
 * rejection is checked through assertRejected, which expects IllegalArgumentException.
 */
package com.dradaren.vsimrti.rti.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GeometryTest {

    /**
     * fail() throws AssertionError, which this catch does not take, so a call that is accepted
     * still fails the test, as does any other exception type.
     */
    private static void assertRejected(Runnable r) {
        try {
            r.run();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void coordinatesAreValidated() {
        // The bounds are inclusive: longitude ±180, latitude ±90, and elevation 10000 is accepted
        // while 10001 is refused.
        GeoPoint.lonlatelevation(-180, 90, 10000);
        GeoPoint.lonlatelevation(180, -90, -5000);
        assertRejected(() -> GeoPoint.lonlat(180.1, 0));
        assertRejected(() -> GeoPoint.latlon(-90.1, 0));
        assertRejected(() -> GeoPoint.lonlat(Double.NaN, 0));
        assertRejected(() -> GeoPoint.lonlatelevation(0, 0, 10001));
        // CartesianPoint takes huge and infinite values and NaN in z; only NaN in x or y is
        // refused.
        new CartesianPoint(1e9, Double.NEGATIVE_INFINITY, Double.NaN);
        assertRejected(() -> new CartesianPoint(Double.NaN, 0, 0));
        assertRejected(() -> new CartesianPoint(0, Double.NaN, 0));
    }

    @Test
    public void circlesExcludeTheirBorder() {
        CartesianCircle c = new CartesianCircle(CartesianPoint.origo, 5);
        // (3, 3.9) lies sqrt(9 + 15.21) ≈ 4.92 from the centre, inside radius 5 whatever its z;
        // (3, 4) lies exactly 5 away, on the border, so it is outside.
        assertTrue(c.inCircularArea(new CartesianPoint(3, 3.9, 100)));
        assertFalse(c.inCircularArea(new CartesianPoint(3, 4, 0)));

        // one degree of latitude is about 111.2 km
        GeoCircle g = new GeoCircle(GeoPoint.latlon(52, 13), 111_300);
        // One degree north is about 111.2 km, inside 111.3 km; one degree south and one east is
        // farther, outside; null is answered with false, not an exception.
        assertTrue(g.inCircularArea(GeoPoint.latlon(53, 13)));
        assertFalse(g.inCircularArea(GeoPoint.latlon(51, 14)));
        assertFalse(g.inCircularArea(null));
    }

    @Test
    public void rectanglesIncludeTheirBorderWithCornersInAnyOrder() {
        // The corners are given as (10,0) and (0,5), not min/max, and still span x 0..10, y 0..5;
        // the corner (10,5) counts as inside.
        CartesianRectangle c = new CartesianRectangle(new CartesianPoint(10, 0, 0), new CartesianPoint(0, 5, 0));
        assertTrue(c.inRectangleArea(new CartesianPoint(10, 5, 0)));
        assertFalse(c.inRectangleArea(new CartesianPoint(10.1, 2, 0)));

        GeoRectangle g = new GeoRectangle(GeoPoint.latlon(53, 14), GeoPoint.latlon(52, 13));
        assertTrue(g.inRectangleArea(GeoPoint.latlon(52, 14)));
        assertFalse(g.inRectangleArea(GeoPoint.latlon(51.9, 13.5)));
        // The centre is the midpoint of the corners: (52+53)/2 and (13+14)/2.
        assertEquals(GeoPoint.latlon(52.5, 13.5), g.getCenter());
    }

    @Test
    public void utmZoneSouthOfEquator() {
        // Zone number is floor((18.42 + 180) / 6) + 1 = 34, and that zone's central meridian is
        // 34·6 - 183 = 21.
        UTMZone capeTown = new UTMZone(GeoPoint.latlon(-33.92, 18.42));
        assertEquals(34, capeTown.getNumber());
        assertEquals('H', capeTown.getLetter().getCharacter());
        assertEquals(21, capeTown.getCentralMeridian(), 0);
        // -80°/-180° is the lowest corner of the grid, band C and zone 1; 0.1° further south is
        // refused.
        assertEquals('C', new UTMZone(GeoPoint.latlon(-80, -180)).getLetter().getCharacter());
        assertEquals(1, new UTMZone(GeoPoint.latlon(-80, -180)).getNumber());
        assertRejected(() -> new UTMZone(GeoPoint.latlon(-80.1, 0)));
    }
}
