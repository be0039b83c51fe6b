// Stand-in for GeoTools (not served here): hands the work to Apache SIS.
package org.geotools.referencing.factory;

import java.util.Map;

import org.apache.sis.referencing.factory.GeodeticObjectFactory;
import org.apache.sis.referencing.operation.DefaultConversion;
import org.apache.sis.referencing.operation.transform.DefaultMathTransformFactory;
import org.opengis.parameter.ParameterValueGroup;
import org.opengis.referencing.IdentifiedObject;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.opengis.referencing.cs.CartesianCS;
import org.opengis.referencing.operation.OperationMethod;
import org.opengis.util.FactoryException;

/** Builds referencing objects. */
public class ReferencingFactoryContainer {

    private final GeodeticObjectFactory factory = new GeodeticObjectFactory();

    /** Hints are ignored. */
    public ReferencingFactoryContainer(Map<?, ?> hints) {
    }

    /**
     * A projected CRS over {@code baseCRS}, projected by the given parameters. A null method is looked up by the
     * name of the parameter group.
     */
    public ProjectedCRS createProjectedCRS(Map<String, ?> properties, GeographicCRS baseCRS, OperationMethod method,
            ParameterValueGroup parameters, CartesianCS derivedCS) throws FactoryException {
        if (method == null) {
            method = DefaultMathTransformFactory.provider().getOperationMethod(parameters.getDescriptor().getName().getCode());
        }
        DefaultConversion conversion = new DefaultConversion(Map.of(IdentifiedObject.NAME_KEY, method.getName()), method, null, parameters);
        return factory.createProjectedCRS(properties, baseCRS, conversion, derivedCS);
    }
}
