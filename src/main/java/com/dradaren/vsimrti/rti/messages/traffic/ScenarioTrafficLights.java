package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.TimeSpanCondition;
import com.dradaren.vsimrti.rti.objects.TrafficLightGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message contains configuration information about traffic lights as
 * retrieved from SUMO, It is immutable.
 * <p>
 * In particular, this message contains exactly one {@link TrafficLightGroup}
 * instance for each traffic light group that is present in the simulated
 * SUMO scenario, i.e. roughly one instance per intersection.
 * These instances may be accessed via the {@link #getTrafficLightGroups()} method.
 * <p>
 * Furthermore, it contains information about the assignment of traffic light
 * groups to lanes, which is contained in a map that can be accessed via
 * the {@link #getTlgLanes()} method. Lanes are identified by external IDs.
 * A link index corresponds to the index of a lane's corresponding entry in
 * one of the lists of successor lanes of its predecessor lane. A
 * {@code Collection} that only contains one ID at this index may be
 * regarded as "no lane traffic light assignment for this approaching direction"
 * and may be ignored.
 *
 */
@Immutable
public class ScenarioTrafficLights extends Message<TimeSpanCondition> {
    private static final long serialVersionUID = -1143171157848356908L;
    public final static String TYPE_ID = ScenarioTrafficLights.class.getSimpleName();
    /**
     * Stored as passed in. getTrafficLightGroups returns this same list instance.
     */
    private final List<TrafficLightGroup> lights;
    /**
     * Keys are external lane ids. The position of each entry in a value is its link index, and a
     * null entry marks a lane without an assigned group. Positions matter, so reordering an entry
     * changes its meaning.
     */
    private final Map<String, Collection<String>> tlgLanes;

    public ScenarioTrafficLights(long messageTime, List<TrafficLightGroup> lights, Map<String, Collection<String>> tlgLanes) {
        super(messageTime);
        this.lights = lights;
        this.tlgLanes = tlgLanes;
    }

    /**
     * Returns all traffic light groups that are contained in the simulated scenario.
     *
     * @return collection containing all traffic light groups
     */
    public List<TrafficLightGroup> getTrafficLightGroups() {
        return lights;
    }

    @Override
    public boolean match(TimeSpanCondition condition) {
        // Both bounds are inclusive, so a message timed exactly at start or end matches.
        return time >= condition.start && time <= condition.end;
    }

    /**
     * Returns the traffic light group assignments to lanes for all lanes.
     * In the returned map, lanes are identified by their external ids.
     * Returned collections are sorted according to their index in the surrounding
     * map, with indexes matching those of the list of successor lanes they correspond
     * to for each lane in the map.
     * {@link Collection Collections} that contain {@code null} correspond to lanes that
     * do not have an assigned traffic light group.
     *
     * @return mapping from lane to all traffic light groups assigned to this lane
     */
    public Map<String, Collection<String>> getTlgLanes() {
        return tlgLanes;
    }

    @Override
    public int hashCode() {
        // Hashes both collections, the same fields equals compares.
        return new HashCodeBuilder(3, 41)
                .append(lights)
                .append(tlgLanes)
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
        ScenarioTrafficLights rhs = (ScenarioTrafficLights) obj;
        // List equality depends on order, so the same groups in another order make the messages
        // unequal. Map equality ignores key order.
        return new EqualsBuilder()
                .append(lights, rhs.lights)
                .append(tlgLanes, rhs.tlgLanes)
                .isEquals();
    }

    @Override
    public String toString() {
        return "ScenarioTrafficLights{" +
                "lights=" + lights +
                ", tlgLanes=" + tlgLanes +
                '}';
    }
}
