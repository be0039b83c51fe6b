package com.dradaren.vsimrti.rti.config;

/**
 * The scenario's IPResolverConfig (JSON): the net mask and the base address of the subnet of each
 * kind of unit. Keys left out keep the defaults below.
 */
public class CIPResolver {

    public String netMask = "255.255.0.0";
    /** Subnet of the vehicles (veh_N). */
    public String vehicleNet = "10.1.0.0";
    /** Subnet of the road side units (rsu_N). */
    public String rsuNet = "10.2.0.0";
    /** Subnet of the traffic lights (tl_N). */
    public String tlNet = "10.3.0.0";
    /** Subnet of the charging stations (cs_N). */
    public String csNet = "10.4.0.0";
}
