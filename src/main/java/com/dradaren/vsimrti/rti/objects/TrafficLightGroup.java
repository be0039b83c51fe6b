/*
 * Names a group of lights by id with the list of their positions; AddedTrafficLight places its
 * application unit at the first position. Equality and hash use the id and the whole list, in
 * order.
 */
package com.dradaren.vsimrti.rti.objects;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The traffic lights switched together, roughly one intersection: the group id and the positions
 * of its lights.
 */
@Immutable
public class TrafficLightGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String groupId;

    private final List<GeoPoint> positions;

    public TrafficLightGroup(String groupId, List<GeoPoint> positions) {
        this.groupId = groupId;
        // Stored as passed, not copied, so the caller's list decides which light counts as first.
        this.positions = positions;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Position of the group's first light, or null for a group without lights.
     */
    @Nullable
    public GeoPoint getFirstPosition() {
        // For positions [p1, p2] this gives p1; an empty list gives null, which then reaches
        // AddedTrafficLight as the unit's position.
        return positions.isEmpty() ? null : positions.get(0);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 131).append(groupId).append(positions).toHashCode();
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
        TrafficLightGroup rhs = (TrafficLightGroup) obj;
        // List equality depends on order, so the same lights listed in another order make a
        // different group.
        return new EqualsBuilder().append(groupId, rhs.groupId).append(positions, rhs.positions).isEquals();
    }

    @Override
    public String toString() {
        return "TrafficLightGroup{groupId=" + groupId + ", positions=" + positions + '}';
    }
}
