package com.dradaren.vsimrti.fed.mapping3.configuration;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * POJO Class representing an OD matrix mapper for the JSON Parser.
 */
@SuppressFBWarnings(
        value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        justification = "Filled by GSON.")
public class ODMatrixMapper implements Serializable {

    /**
     * Serialization version. odValues holds one value per pair of points, so with three points it
     * needs three rows of three values. deterministic stays true when omitted. randomSeed stays
     * null when omitted.
     */
    private static final long serialVersionUID = 3647562837867618743L;

    /**
     * The OD matrix values between each pair of points.
     * <p>
     * Upon reading:     Two-dimensional array of doubles with dimensions nxn, where n
     *                          is the size of {@link ODMatrixMapper#points}.
     */
    public ArrayList<ArrayList<Double>> odValues;

    /**
     * List of the different {@link ODPoint}s to be used within the {@link ODMatrixMapper#odValues}.
     * <p>
     * Upon reading:     One-dimensional array of points with n=rows.length of ODValues
     **/
    public ArrayList<ODPoint> points;

    /**
     * List of the types of the ODMatrix used to map the vehicles on from the start to the end-point.
     */
    public ArrayList<Prototype> types;

    /**
     * The seed for random numbers of this mapper.
     */
    public Integer randomSeed;

    /**
     * A boolean to indicate whether the ODMatrix is deterministic.
     */
    public Boolean deterministic = true;
}
