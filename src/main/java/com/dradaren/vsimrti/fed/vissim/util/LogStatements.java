package com.dradaren.vsimrti.fed.vissim.util;

/**
 * common log statements of the Vissim federate
 */
public interface LogStatements {

    //receive traffic messages from other fed members
    public static final String SETMAXSPEED_REQ = "Receive SetMaxSpeed request";
    public static final String SLOWDOWN_REQ = "Receive SlowDown request";
    public static final String CHANGEROUTE_REQ = "Receive ChangeRoute request";

    /**
     * Used as prefixes: the caller appends the message type id or the target time in ns.
     */
    public static final String UNKNOWN_MSG = "Unknown message received: ";

    public static final String SIM_TRAFFIC = "Simulate traffic until ";

}
