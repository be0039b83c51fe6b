package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.TimeSpanCondition;
import com.dradaren.vsimrti.rti.objects.TrafficLightGroup;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This {@link Message} is used to switch traffic lights. The ID of the light
 * must match the ID of the traffic light that is to be switched.
 */
public class UpdateTrafficLight extends Message<TimeSpanCondition> {
    private static final long serialVersionUID = 1970129455554496299L;
    public final static String TYPE_ID = UpdateTrafficLight.class.getSimpleName();
    /**
     * Selects which traffic light is switched. The light field only carries the new state.
     */
    private final String unitId;
    private final TrafficLightGroup light;

    /**
     * Creates an UpdateTrafficLight message.
     *
     * @param messageTime the time in ms
     * @param unitId the id of the light in the simulation.
     * @param light sets the new state.
     */
    public UpdateTrafficLight(long messageTime, String unitId, TrafficLightGroup light) {
        super(messageTime);
        this.unitId = unitId;
        this.light = light;
    }

    /**
     * @return the unitId denoting the target of the update.
     */
    public String getUnitId() {
        return unitId;
    }

    /**
     * @return the light wrapped in the message. The unitId determines the target.
     */
    public TrafficLightGroup getTrafficLightGroup() {
        return light;
    }

    @Override
    public boolean match(TimeSpanCondition condition) {
        // Both bounds are inclusive. With start 500 and end 900, a message at 900 matches and one
        // at 901 does not.
        return time >= condition.start && time <= condition.end;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so keep them in step.
        return new HashCodeBuilder(7, 67)
                .append(unitId)
                .append(light)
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
        // Requires an exact class match, so a subclass instance never equals a plain
        // UpdateTrafficLight.
        if (obj.getClass() != getClass()) {
            return false;
        }
        UpdateTrafficLight rhs = (UpdateTrafficLight) obj;
        // Both the target id and the light must be equal; the message time is not compared.
        return new EqualsBuilder()
                .append(unitId, rhs.unitId)
                .append(light, rhs.light)
                .isEquals();
    }

    @Override
    public String toString() {
        return "UpdateTrafficLight{" + "unitId=" + unitId + ", light=" + light + '}';
    }
}
