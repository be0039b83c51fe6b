package com.dradaren.vsimrti.geographic;

import com.dradaren.vsimrti.rti.geometry.CartesianPoint;
import com.dradaren.vsimrti.rti.geometry.GeoPoint;

/**
 * Converts points between geographic and cartesian coordinates, each direction the inverse of the other.
 */
public interface GeographicCartesianTransformation {

    CartesianPoint geographicToCartesian(GeoPoint geographic);

    GeoPoint cartesianToGeographic(CartesianPoint cartesian);
}
