package com.dradaren.vsimrti.geographic;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

/**
 * Geometric calculations on geographic coordinates.
 */
public final class GeometryHelper {

    /**
     * Mean radius of the earth in metres.
     */
    private static final double EARTH_RADIUS = 6_371_008.8;

    private GeometryHelper() {
    }

    /**
     * Great-circle distance between two points in metres, on a sphere of the earth's mean radius (haversine
     * formula); elevation is ignored. One degree of latitude gives about 111,195 m.
     */
    public static double orthodromicDistance(GeoPoint from, GeoPoint to) {
        double dLat = Math.toRadians(to.getLatitude() - from.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.getLatitude()))
                * Math.cos(Math.toRadians(to.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
