package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.objects.application.ApplicationRsu;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This {@link Message} is used to propagate adding additional RSUs after the beginning
 * of the simulation.
 * It communicates an {@link ApplicationRsu} onto the RTI's Bulletin Board System.
 */
public class AddedRsu extends Message<NodeIdCondition> {
    private static final long serialVersionUID = 8564164628088857563L;
    public final static String TYPE_ID = AddedRsu.class.getSimpleName();

    /**
     * Built inside the constructor from the given parts, so this message holds its own
     * ApplicationRsu instance.
     */
    private final ApplicationRsu applicationRsu;

    /**
     * Creates a new AddedRsu message.
     * @param messageTime simulation time (ms)
     * @param name name of the new unit
     * @param group group of the new unit
     * @param applications c2xApplications to be used
     * @param position position of the new unit
     */
    public AddedRsu(long messageTime, String name, String group, List<String> applications, GeoPoint position) {
        super(messageTime);
        applicationRsu = new ApplicationRsu(name, group, applications, position);
    }

    /**
     * @return the {@link ApplicationRsu} wrapped by this message
     */
    public ApplicationRsu getApplicationRsu() {
        return applicationRsu;
    }

    @Override
    public int hashCode() {
        // Hashes only the wrapped unit, matching what equals compares.
        return new HashCodeBuilder(7, 59)
                .append(applicationRsu)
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
        // Requires an exact class match, so a subclass instance never equals a plain AddedRsu.
        if (obj.getClass() != getClass()) {
            return false;
        }
        AddedRsu rhs = (AddedRsu) obj;
        // The message time is not compared; two additions of equal units at different times are
        // equal.
        return new EqualsBuilder()
                .append(applicationRsu, rhs.applicationRsu)
                .isEquals();
    }

    @Override
    public String toString() {
        return "AddedRsu{applicationRsu=" + applicationRsu + '}';
    }
}
