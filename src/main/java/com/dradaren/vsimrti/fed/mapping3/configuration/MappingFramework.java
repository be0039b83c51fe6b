package com.dradaren.vsimrti.fed.mapping3.configuration;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * POJO Class that represents the whole Mapping for the JSON Parser.
 */
public class MappingFramework implements Serializable {

    /**
     * Serialization version for the whole mapping tree. Deserializing a stored MappingFramework
     * also reads every nested object, so each nested class's own version must match as well. Any
     * list or map left out of the JSON stays null.
     */
    private static final long serialVersionUID = -8341436242754192166L;

    /**
     * The list of all prototypes that apply to certain vehicles to spawn.
     */
    public List<Prototype> prototypes;

    /**
     * The list of all groups of RSU types.
     */
    public List<RSUType> rsus;

    /**
     * The list of all groups of Tmc types.
     */
    public List<TmcType> tmcs;

    /**
     * The list of all groups of TrafficLight types.
     */
    public List<TLType> tls;

    /**
     * The list of all groups of ChargingStation types.
     */
    public List<ChargingStationType> chargingStations;

    /**
     * The list of all vehicle spawners.
     */
    public List<VehicleSpawner> vehicles;

    /**
     * The mapping configuration that is used for this MappingFramework.
     */
    public MappingConfiguration config;

    /**
     * List of all OD matrix mappers.
     */
    public List<ODMatrixMapper> matrixMappers;

    /**
     * Map of named type distributions, each a list of prototypes.
     */
    public Map<String, List<Prototype>> typeDistributions;
}
