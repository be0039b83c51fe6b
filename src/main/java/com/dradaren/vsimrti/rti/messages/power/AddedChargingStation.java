package com.dradaren.vsimrti.rti.messages.power;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.objects.application.ApplicationChargingStation;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This {@link Message} tells that a charging station was added to the simulation; it carries an
 * {@link ApplicationChargingStation}.
 */
public class AddedChargingStation extends Message<NodeIdCondition> {
    private static final long serialVersionUID = 1L;
    public final static String TYPE_ID = AddedChargingStation.class.getSimpleName();

    private final ApplicationChargingStation applicationChargingStation;

    /**
     * @param messageTime  simulation time (ns)
     * @param name         name of the new unit
     * @param group        group of the new unit
     * @param applications applications of the new unit
     * @param position     position of the new unit
     */
    public AddedChargingStation(long messageTime, String name, String group, List<String> applications, GeoPoint position) {
        super(messageTime);
        applicationChargingStation = new ApplicationChargingStation(name, group, applications, position);
    }

    public ApplicationChargingStation getApplicationChargingStation() {
        return applicationChargingStation;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 149).append(applicationChargingStation).toHashCode();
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
        AddedChargingStation rhs = (AddedChargingStation) obj;
        return new EqualsBuilder().append(applicationChargingStation, rhs.applicationChargingStation).isEquals();
    }

    @Override
    public String toString() {
        return "AddedChargingStation{applicationChargingStation=" + applicationChargingStation + '}';
    }
}
