package com.dradaren.vsimrti.fed.mapping3.configuration;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

/**
 * POJO Class representing a single charging spot inside a {@link ChargingStationType} for the JSON Parser.
 */
@SuppressFBWarnings(
        value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        justification = "Filled by GSON.")
public class ChargingSpot implements Serializable {

    /**
     * Java serialization checks this value on read, so changing it makes previously serialized
     * ChargingSpot instances unreadable.
     */
    private static final long serialVersionUID = 3277046012852028751L;

    /**
     * The ID of the charging spot.
     */
    public Integer id;

    /**
     * The type of the charging spot.
     */
    public Integer type;

    /**
     * The number of parking places.
     */
    public Integer parkingPlaces;
}
