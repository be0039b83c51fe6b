package com.dradaren.vsimrti.rti.interfaces;

import java.awt.geom.Point2D;

/**
 * An object that has a 2D point form (x, y).
 */
public interface ToPoint2D {

    Point2D toPoint2D();
}
