package com.dradaren.vsimrti.rti.objects.road;

import java.io.Serializable;

/**
 * Represents a concrete position on an edge.
 * It consists of its edge, lane and offset, and provides information about the previous and upcoming node and
 * connection.
 */
public interface IRoadPosition extends Serializable {


    /**
     * @return id of the current edge.
     *
     */
    String getEdgeId();


    /**
     * @return lane index of the current position.
     *
     */
    int getLaneIndex();


    /**
     * @return the offset.
     *
     */
    double getOffset();


    /**
     * @return the last {@link INode}.
     *
     */
    INode getPreviousNode();


    /**
     * @return the next {@link INode}.
     *
     */
    INode getUpcomingNode();


    /**
     * @return the {@link IConnection} of this position.
     *
     */
    IConnection getConnection();
}
