package com.dradaren.vsimrti.rti.interfaces;

import java.awt.geom.Point2D;

/**
 * Creates objects of type T from a 2D point (x, y).
 */
public interface FromPoint2D<T> {

    T fromPoint2D(Point2D point2D);
}
