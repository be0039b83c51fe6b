// Stand-in for GeoTools (not served here): hands the work to Apache SIS.
package org.geotools.referencing.crs;

import org.apache.sis.referencing.CommonCRS;
import org.opengis.referencing.crs.GeographicCRS;

/** Geographic coordinate reference systems. */
public final class DefaultGeographicCRS {

    /** WGS84 with longitude first, then latitude, in degrees. */
    public static final GeographicCRS WGS84 = CommonCRS.WGS84.normalizedGeographic();

    private DefaultGeographicCRS() {
    }
}
