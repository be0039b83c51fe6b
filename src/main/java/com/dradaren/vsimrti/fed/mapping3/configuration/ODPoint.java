package com.dradaren.vsimrti.fed.mapping3.configuration;

import com.dradaren.vsimrti.rti.geometry.GeoCircle;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

/**
 * An ODPoint as an entry of {@link ODMatrixMapper#points}.
 */
@SuppressFBWarnings(
        value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        justification = "Filled by GSON.")
public class ODPoint implements Serializable {

    /**
     * Name of the ODPoint.
     */
    public String name;

    /**
     * The GeoCircle position
     */
    public GeoCircle position;

}
