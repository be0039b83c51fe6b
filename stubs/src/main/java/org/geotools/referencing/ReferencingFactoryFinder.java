// Stand-in for GeoTools (not served here): hands the work to Apache SIS.
package org.geotools.referencing;

import java.util.Map;

import org.apache.sis.referencing.operation.transform.DefaultMathTransformFactory;
import org.opengis.referencing.operation.MathTransformFactory;

/** Finds referencing factories. */
public final class ReferencingFactoryFinder {

    private ReferencingFactoryFinder() {
    }

    /** The math transform factory; hints are ignored. */
    public static MathTransformFactory getMathTransformFactory(Map<?, ?> hints) {
        return DefaultMathTransformFactory.provider();
    }
}
