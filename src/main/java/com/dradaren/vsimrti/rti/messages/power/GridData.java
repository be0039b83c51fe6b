package com.dradaren.vsimrti.rti.messages.power;

import com.dradaren.vsimrti.rti.grid.Grid;
import com.dradaren.vsimrti.rti.grid.Power;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class for storing Information about the grid unit. Basically it is just an object containing an {@link Grid}.
 */
public final class GridData extends Message<NodeIdCondition> implements Serializable{
    private static final long serialVersionUID = -8030987108280298117L;
    /**
     * Every query below delegates to this grid. If it is null, each of them throws a
     * NullPointerException.
     */
    private final Grid grid;

    /**
     * Initializes a new grid data object with the given time and the given grid.
     * @param time The time the state of the grid is referring to.
     * @param grid A grid object.
     */
    public GridData (long time, Grid grid){
        // The time names the moment the grid state refers to, not when the message was built.
        super(time);
        this.grid = grid;
    }

    /**
     * Returns a nice string describing the information about a bus.
     * @param id The bus id of the bus to print.
     * @return A printable string.
     */
    public String printBus(String id){
        return grid.printBus(id);
    }

    /**
     * Returns a nice string describing the information about a branch.
     * @param id1 The first bus id of the branch to print.
     * @param id2 The second bus id of the branch to print.
     * @return A printable string.
     */
    public String printBranch(String id1, String id2){
        return grid.printBranch(id1,id2);
    }

    /**
     * Returns the power at a given bus as a {@link Power}
     * @param id The bus id.
     * @return The information about the power. For more information, check {@link Power}
     */
    public Power getBusPower(String id){
        return grid.getBusPower(id);
    }

    /**
     * Returns the power loss on a given branch as a {@link Power}
     * @param id1 One of the buses of the branch.
     * @param id2 The other bus of the branch.
     * @return The information about the power loss. For more information, check {@link Power}
     */
    public Power getBranchLoss(String id1, String id2) {
        // The two bus ids are passed to Grid in the given order; Grid decides whether (a, b) and
        // (b, a) name the same branch.
        return grid.getBranchLoss(id1,id2);
    }

    @Override
    public int hashCode() {
        // With one field the result is 7 * 37 + grid.hashCode(), for example 259 when grid is
        // null.
        return new HashCodeBuilder(7, 37)
                .append(grid)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        GridData rhs = (GridData) obj;
        // Equality rests on the grid alone; the time is not compared.
        return new EqualsBuilder()
                .append(grid, rhs.grid)
                .isEquals();
    }

    @Override
    public String toString() {
        return "GridData{" + "grid=" + grid + '}';
    }
}
