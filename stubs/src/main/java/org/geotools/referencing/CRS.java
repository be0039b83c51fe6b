// Stand-in for GeoTools (not served here): hands the work to Apache SIS.
package org.geotools.referencing;

import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.util.FactoryException;

/** Coordinate reference system utilities. */
public final class CRS {

    private CRS() {
    }

    /** The transform from source to target coordinates. */
    public static MathTransform findMathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target)
            throws FactoryException {
        return org.apache.sis.referencing.CRS.findOperation(source, target, null).getMathTransform();
    }
}
