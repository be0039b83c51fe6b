package com.dradaren.vsimrti.geographic;

import com.dradaren.vsimrti.rti.geometry.CartesianPoint;

/**
 * Has a constant offset added to every cartesian point it produces.
 */
public interface CartesianOffset {

    CartesianPoint getCartesianOffset();
}
