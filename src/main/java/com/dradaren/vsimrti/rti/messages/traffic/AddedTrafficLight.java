package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.objects.TrafficLightGroup;
import com.dradaren.vsimrti.rti.objects.application.ApplicationTrafficLight;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This {@link Message} tells that a traffic light group was added to the simulation; it carries an
 * {@link ApplicationTrafficLight} placed at the group's first light, and the group itself.
 */
public class AddedTrafficLight extends Message<NodeIdCondition> {
    private static final long serialVersionUID = 1L;
    public final static String TYPE_ID = AddedTrafficLight.class.getSimpleName();

    private final TrafficLightGroup trafficLightGroup;
    private final ApplicationTrafficLight applicationTrafficLight;

    /**
     * @param messageTime       simulation time (ns)
     * @param name              name of the new unit
     * @param group             group of the new unit
     * @param applications      applications of the new unit
     * @param trafficLightGroup the lights of the new unit
     */
    public AddedTrafficLight(long messageTime, String name, String group, List<String> applications, TrafficLightGroup trafficLightGroup) {
        super(messageTime);
        this.trafficLightGroup = trafficLightGroup;
        applicationTrafficLight = new ApplicationTrafficLight(name, group, applications, trafficLightGroup.getFirstPosition());
    }

    public TrafficLightGroup getTrafficLightGroup() {
        return trafficLightGroup;
    }

    public ApplicationTrafficLight getApplicationTrafficLight() {
        return applicationTrafficLight;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 151).append(trafficLightGroup).append(applicationTrafficLight).toHashCode();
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
        AddedTrafficLight rhs = (AddedTrafficLight) obj;
        return new EqualsBuilder()
                .append(trafficLightGroup, rhs.trafficLightGroup)
                .append(applicationTrafficLight, rhs.applicationTrafficLight)
                .isEquals();
    }

    @Override
    public String toString() {
        return "AddedTrafficLight{trafficLightGroup=" + trafficLightGroup + ", applicationTrafficLight=" + applicationTrafficLight + '}';
    }
}
