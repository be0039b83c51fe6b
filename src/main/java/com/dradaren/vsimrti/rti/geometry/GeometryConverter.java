/*
 * Converts circles and rectangles between cartesian and geographic form. Each center or corner
 * point goes through one shared WGS84/UTM transform, and the radius is carried over unchanged.
 */
package com.dradaren.vsimrti.rti.geometry;

import com.dradaren.vsimrti.geographic.WGS84UTMTransform;

public class GeometryConverter {

    /**
     * Fetched once when the class loads, and every conversion method reads this same singleton.
     */
    private static final WGS84UTMTransform transform = WGS84UTMTransform.getSingleton();

    public static GeoCircle convertCartesianCircleToGeoCircle(CartesianCircle circle) {
        // The radius value is copied as is, with no conversion between the two coordinate systems.
        return new GeoCircle(transform.cartesianToGeographic(circle.center), circle.radius);
    }

    public static CartesianCircle convertGeoCircleToCartesianCircle(GeoCircle circle) {
        return new CartesianCircle(transform.geographicToCartesian(circle.center), circle.radius);
    }

    public static GeoRectangle convertCartesianRectangleToGeoRectangle(CartesianRectangle rectangle) {
        // Only the two stored corners a and b are transformed, each one independently.
        return new GeoRectangle(transform.cartesianToGeographic(rectangle.a), transform.cartesianToGeographic(rectangle.b));
    }

    public static CartesianRectangle convertGeoRectangleToCartesianRectangle(GeoRectangle rectangle) {
        return new CartesianRectangle(transform.geographicToCartesian(rectangle.a), transform.geographicToCartesian(rectangle.b));
    }
}
