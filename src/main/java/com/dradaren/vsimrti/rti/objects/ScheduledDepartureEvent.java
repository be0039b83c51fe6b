/*
 * Holds a route id and a departure time as an immutable, serializable value; two events are equal
 * when both match, so the same route at two times gives two distinct events.
 */
package com.dradaren.vsimrti.rti.objects;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The plan of a vehicle: the route it follows and when it departs on it.
 */
@Immutable
public class ScheduledDepartureEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String routeId;

    /**
     * Simulation time in nanoseconds.
     */
    private final long departureTime;

    /**
     * departureTime is in nanoseconds, so a departure at 5 s is passed as 5_000_000_000L; a value
     * given in seconds would be read as that many nanoseconds.
     */
    public ScheduledDepartureEvent(String routeId, long departureTime) {
        this.routeId = routeId;
        this.departureTime = departureTime;
    }

    public String getRouteId() {
        return routeId;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so events work as keys in hash-based sets
        // and maps.
        return new HashCodeBuilder(7, 127).append(routeId).append(departureTime).toHashCode();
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
        ScheduledDepartureEvent rhs = (ScheduledDepartureEvent) obj;
        return new EqualsBuilder().append(routeId, rhs.routeId).append(departureTime, rhs.departureTime).isEquals();
    }

    @Override
    public String toString() {
        return "ScheduledDepartureEvent{routeId=" + routeId + ", departureTime=" + departureTime + '}';
    }
}
