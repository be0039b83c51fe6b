package com.dradaren.vsimrti.rti.geometry;

import com.dradaren.vsimrti.geographic.GeometryHelper;

import java.io.DataInput;
import java.io.IOException;

import javax.annotation.concurrent.Immutable;

/**
 * 2D circular area around a geographic point; the radius is in metres.
 */
@Immutable
public class GeoCircle extends Circle<GeoPoint> {

    private static final long serialVersionUID = 1L;

    public GeoCircle(GeoPoint center, double radius) {
        super(center, radius);
    }

    @Override
    public GeoCircle fromDataInput(DataInput in) throws IOException {
        return new GeoCircle(GeoPoint.origo.fromDataInput(in), in.readDouble());
    }

    /**
     * Uses the great circle distance; the border is outside and a null
     * point (a unit without position) is never inside.
     */
    @Override
    public boolean inCircularArea(GeoPoint point) {
        return point != null && GeometryHelper.orthodromicDistance(center, point) < radius;
    }

}
