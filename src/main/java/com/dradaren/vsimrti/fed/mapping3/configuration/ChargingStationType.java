package com.dradaren.vsimrti.fed.mapping3.configuration;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * POJO Class representing a type of a charging station for the JSON Parser.
 */
@SuppressFBWarnings(
        value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        justification = "Filled by GSON.")
public class ChargingStationType implements Serializable {
    /**
     * Serialization version for this class. A stream written with a different value fails on read.
     * GSON fills the fields from JSON, so any of them, including both lists, stays null when its
     * key is absent.
     */
    private static final long serialVersionUID = -6399793350413922336L;

    /**
     * The {@link GeoPoint} of the charging station.
     */
    public GeoPoint position;

    /**
     * The name of this type.
     */
    public String name;

    /**
     * The name of the group this type belongs to.
     */
    public String group;

    /**
     * The operator of the charging station.
     */
    public String operator;

    /**
     * The access restriction of the charging station.
     */
    public String access;

    /**
     * The List of types of Applications to install onto this charging station type.
     */
    public ArrayList<String> applications;

    /**
     * The List of charging spots of this charging station.
     */
    public ArrayList<ChargingSpot> chargingSpots;


}
