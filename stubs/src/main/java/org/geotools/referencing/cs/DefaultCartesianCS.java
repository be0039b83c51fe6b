// Stand-in for GeoTools (not served here): hands the work to Apache SIS.
package org.geotools.referencing.cs;

import java.util.Map;

import org.apache.sis.measure.Units;
import org.apache.sis.referencing.cs.DefaultCoordinateSystemAxis;
import org.opengis.referencing.IdentifiedObject;
import org.opengis.referencing.cs.AxisDirection;
import org.opengis.referencing.cs.CartesianCS;

/** Cartesian coordinate systems. */
public final class DefaultCartesianCS {

    /** Two-dimensional cartesian system: x towards east, y towards north, in metres. */
    public static final CartesianCS GENERIC_2D = new org.apache.sis.referencing.cs.DefaultCartesianCS(
            Map.of(IdentifiedObject.NAME_KEY, "Generic 2D"),
            new DefaultCoordinateSystemAxis(Map.of(IdentifiedObject.NAME_KEY, "x"), "x", AxisDirection.EAST, Units.METRE),
            new DefaultCoordinateSystemAxis(Map.of(IdentifiedObject.NAME_KEY, "y"), "y", AxisDirection.NORTH, Units.METRE));

    private DefaultCartesianCS() {
    }
}
