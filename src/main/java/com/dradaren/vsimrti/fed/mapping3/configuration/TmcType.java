package com.dradaren.vsimrti.fed.mapping3.configuration;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * POJO Class representing a type of a Traffic Management Center for the JSON Parser. This Type refers to its
 * corresponding induction loops and lane area detectors.
 */
public class TmcType implements Serializable {

    /**
     * An explicit version of 0 fixes the stream identity. Without a declared value, Java computes
     * one from the class structure, and adding a field would then break reading stored instances.
     * The lists stay null when absent.
     */
    private static final long serialVersionUID = 0L;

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
     * The types of the Applications that exists on this TmcType.
     */
    public ArrayList<String> applications;

    /**
     * The id_tags of the induction loops of the TMC.
     */
    public ArrayList<String> inductionLoops;


    /**
     * The id_tags of the lane area detectors of the TMC.
     */
    public ArrayList<String> laneAreaDetectors;

}
