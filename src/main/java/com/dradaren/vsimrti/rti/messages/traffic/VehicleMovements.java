/*
 * Bundles one simulator step at a simulation time: vehicles added, vehicles updated, and names of
 * those removed, plus the time of the next step, set after construction. The three lists are held
 * as passed; equality and hash use only them, so neither the step time nor the next-step time
 * separates two otherwise equal steps.
 */
package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;
import com.dradaren.vsimrti.rti.objects.vehicle.VehicleInfo;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * One step of a traffic simulator: the vehicles that entered the simulation, those that moved, and the names of
 * those that left.
 */
public class VehicleMovements extends Message<Condition> {
    private static final long serialVersionUID = 1L;
    public final static String TYPE_ID = VehicleMovements.class.getSimpleName();

    private final List<VehicleInfo> added;
    private final List<VehicleInfo> updated;
    private final List<String> removedNames;
    /**
     * Simulation time (ns) of the simulator's next step.
     */
    private long nextUpdate;

    /**
     * The constructor leaves nextUpdate at 0; it holds a real value only after setNextUpdate is
     * called, and it is the one mutable field.
     */
    public VehicleMovements(long time, List<VehicleInfo> added, List<VehicleInfo> updated, List<String> removedNames) {
        super(time);
        this.added = added;
        this.updated = updated;
        this.removedNames = removedNames;
    }

    public List<VehicleInfo> getAdded() {
        return added;
    }

    public List<VehicleInfo> getUpdated() {
        return updated;
    }

    public List<String> getRemovedNames() {
        return removedNames;
    }

    public long getNextUpdate() {
        return nextUpdate;
    }

    /**
     * Safe to call even after the message is put in a hash set, since nextUpdate takes no part in
     * hashCode or equals.
     */
    public void setNextUpdate(long nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    @Override
    public int hashCode() {
        // Appends the same three lists, in the same order, that equals compares.
        return new HashCodeBuilder(7, 61)
                .append(added)
                .append(updated)
                .append(removedNames)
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
        VehicleMovements rhs = (VehicleMovements) obj;
        // The message time is not compared.
        return new EqualsBuilder()
                .append(added, rhs.added)
                .append(updated, rhs.updated)
                .append(removedNames, rhs.removedNames)
                .isEquals();
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes nextUpdate, so two equal messages may print
        // differently.
        return "VehicleMovements{added=" + added + ", updated=" + updated + ", removedNames=" + removedNames
                + ", nextUpdate=" + nextUpdate + '}';
    }
}
