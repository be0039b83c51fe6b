package com.dradaren.vsimrti.fed.phasca.configuration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuration of the PhaSCA vehicle mapper.
 */
public class CPhasca implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Per vehicle type name, the ambassador that takes control of vehicles of that type.
     */
    private Map<String, ExplicitMappingObject> explicitMapping = new HashMap<>();

    public Map<String, ExplicitMappingObject> getExplicitMapping() {
        return explicitMapping;
    }

    /**
     * The target ambassador of one vehicle type and the radius (m) of the surrounding vehicles it is told about.
     */
    public static class ExplicitMappingObject implements Serializable {
        private static final long serialVersionUID = 1L;

        private String ambassador;

        private double surroundingVehiclesRadius;

        public String getAmbassador() {
            return ambassador;
        }

        public double getSurroundingVehiclesRadius() {
            return surroundingVehiclesRadius;
        }
    }
}
