package com.dradaren.vsimrti.fed.mapping3.configuration;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO Class representing a type of a TrafficLight for the JSON Parser.
 */
@SuppressFBWarnings(
        value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD",
        justification = "Filled by GSON.")
public class TLType implements Serializable {

    /**
     * Serialization version. weight and tlName have no defaults and are null when absent from the
     * JSON, which is the condition verify checks.
     */
    private static final long serialVersionUID = 5782857632907089436L;

    /**
     * The weight to apply to this type.
     */
    public Double weight;

    /**
     * The name of this type.
     */
    public String name;

    /**
     * The name of the group this MapperType belongs to when becoming an probability of spawning in the specific
     * Type for the higher level parent. For example: That if a RSUType belongs to group X and this type belongs to group
     * X.1 of X with probability 0.8 and X.2 of X with probability 0.2, the MapperType will only with an 80% probability spawn
     * within X.1.
     */
    public String group;

    /**
     * The reference name to the original TLID that should be used within the simulation.
     */
    public String tlName;


    /**
     * The types of the Applications that exists on this TLType.
     */
    public ArrayList<String> applications;


    /**
     * Checks whether the TLType has a tlName or a weight, one of which is required.
     *
     * @param warnings List that collects the non-critical warnings.
     * @param errors   List that collects the critical errors.
     */
    public void verify(List<String> warnings, List<String> errors) {
        // An entry passes when at least one of tlName or weight is set, and it also passes when
        // both are set. Only a missing pair is reported.
        if (this.tlName == null && weight == null) {
            // The error is added to the list instead of thrown, so the caller decides how to
            // handle the collected errors.
            errors.add("Encountered an TLType without a valid tlName or weight. One of those has to be used.");
        }
    }
}
