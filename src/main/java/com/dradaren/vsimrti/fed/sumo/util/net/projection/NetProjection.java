package com.dradaren.vsimrti.fed.sumo.util.net.projection;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

/**
 * Interface of any network projection.
 */
public interface NetProjection {

    /**
     * Converts the given (x,y)-coordinate to a {@link GeoPoint}.
     *
     * @param x x coordinate in cartesian coordinate system
     * @param y y coordinate in cartesian coordinate system
     *
     * @return GeoPoint of the given coordinates
     */
    GeoPoint toGeoPoint(double x, double y);
}
