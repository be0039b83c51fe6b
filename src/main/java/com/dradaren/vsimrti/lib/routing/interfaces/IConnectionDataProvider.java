package com.dradaren.vsimrti.lib.routing.interfaces;

/**
 * Supplies edge details to routing cost functions. The built-in Shortest and Fastest ignore it.
 */
public interface IConnectionDataProvider {

    /**
     * Get the id of the connection.
     *
     * @return connectionid
     */
    String getConnectionId();

    /**
     * Get the Road Type of the connection.
     *
     * @return road type
     */
    String getConnectionWayType();
}
