package com.dradaren.vsimrti.fed.mapping3.configuration;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * POJO Class representing a type of an RSU for the JSON Parser.
 */
@SuppressFBWarnings(
        value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        justification = "Filled by GSON.")
public class RSUType implements Serializable {

    /**
     * Serialization version. lat and lon start at 0, so an RSU type whose JSON leaves out its
     * position reads as latitude 0 and longitude 0 instead of null.
     */
    private static final long serialVersionUID = -6399793350413922336L;

    /**
     * The latitude of the position of this type.
     */
    public Double lat = 0d;

    /**
     * The longitude of the position of this type.
     */
    public Double lon = 0d;

    /**
     * The name of this type.
     */
    public String name;

    /**
     * The name of the group this type belongs to.
     */
    public String group;


    /**
     * The types of the Applications that exists on this RSUType.
     */
    public ArrayList<String> applications;

}
