/*
 * Builds JTS geometries from the program's points, circles and rectangles, with each call creating
 * its own factory. Cartesian shapes use x and y and drop z. Geographic shapes use longitude as x
 * and latitude as y and drop elevation. Circles become polygons built from a fixed number of
 * points, and rectangles become closed five-point rings.
 */
package com.dradaren.vsimrti.rti.geometry;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.util.GeometricShapeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a tool for converting our geometry types to JTS geometry types.
 */
public class SimpleFeatureConverter {

    /**
     * Point count handed to the JTS shape factory for every circle, which sets how finely the
     * outline is approximated.
     */
    private static final int CIRCLE_POINTS = 120;

    public static Point convertCartesianPointToPoint(CartesianPoint point) {
        GeometryFactory gf = new GeometryFactory();
        return gf.createPoint(new Coordinate(point.x, point.y));
    }

    public static Point convertGeoPointToPoint(GeoPoint point) {
        GeometryFactory gf = new GeometryFactory();
        return gf.createPoint(new Coordinate(point.longitude, point.latitude));
    }

    public static Polygon convertCartesianCircleToPolygon(CartesianCircle circle) {
        GeometricShapeFactory gsf = new GeometricShapeFactory();
        gsf.setCentre(new Coordinate(circle.getCenter().x, circle.getCenter().y));
        // The factory takes a width rather than a radius, so a radius of 10 gives a size of 20.
        gsf.setSize(circle.getRadius() * 2.0);
        gsf.setNumPoints(CIRCLE_POINTS);
        return gsf.createCircle();
    }

    @Deprecated
    public static Polygon convertGeoCircleToPolygon(GeoCircle circle) {
        GeometricShapeFactory gsf = new GeometricShapeFactory();
        gsf.setCentre(new Coordinate(circle.getCenter().getLongitude(), circle.getCenter().getLatitude()));
        // The radius is doubled as is, so it is read in the same degree units as the center
        // coordinates.
        gsf.setSize(circle.getRadius() * 2.0);
        gsf.setNumPoints(CIRCLE_POINTS);
        return gsf.createCircle();
    }

    public static Polygon convertCartesianRectangleToPolygon(CartesianRectangle rectangle) {
        GeometryFactory gf = new GeometryFactory();
        // The corners run a, (b.x, a.y), b, (a.x, b.y), then back to a, because a JTS linear ring
        // must end on its first coordinate. For example, a=(0,0) and b=(2,1) give
        // (0,0),(2,0),(2,1),(0,1),(0,0).
        List<Coordinate> linearRing = new ArrayList<>();
        linearRing.add(new Coordinate(rectangle.a.x, rectangle.a.y));
        linearRing.add(new Coordinate(rectangle.b.x, rectangle.a.y));
        linearRing.add(new Coordinate(rectangle.b.x, rectangle.b.y));
        linearRing.add(new Coordinate(rectangle.a.x, rectangle.b.y));
        linearRing.add(new Coordinate(rectangle.a.x, rectangle.a.y));

        // The polygon gets this ring as its shell and has no holes.
        LinearRing shell = gf.createLinearRing(linearRing.toArray(new Coordinate[linearRing.size()]));
        return gf.createPolygon(shell);
    }

    public static Polygon convertGeoRectangleToPolygon(GeoRectangle rectangle) {
        GeometryFactory gf = new GeometryFactory();
        List<Coordinate> linearRing = new ArrayList<>();
        // Same ring order as the cartesian version, with longitude as x and latitude as y.
        linearRing.add(new Coordinate(rectangle.a.longitude, rectangle.a.latitude));
        linearRing.add(new Coordinate(rectangle.b.longitude, rectangle.a.latitude));
        linearRing.add(new Coordinate(rectangle.b.longitude, rectangle.b.latitude));
        linearRing.add(new Coordinate(rectangle.a.longitude, rectangle.b.latitude));
        linearRing.add(new Coordinate(rectangle.a.longitude, rectangle.a.latitude));

        LinearRing shell = gf.createLinearRing(linearRing.toArray(new Coordinate[linearRing.size()]));
        return gf.createPolygon(shell);
    }
}
