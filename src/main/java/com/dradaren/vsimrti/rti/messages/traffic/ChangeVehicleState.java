package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.enums.VehicleState;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This {@link Message} is used to propagate a {@link VehicleState} change of an vehicle having
 * to the vehicle application. One of states is that the vehicle application is remove from the
 * bulletin board.
 */
public class ChangeVehicleState extends Message<NodeIdCondition> {
    public final static String TYPE_ID = ChangeVehicleState.class.getSimpleName();
    private static final long serialVersionUID = -4828398686768422767L;
    /**
     * Holds the vehicle id, as the getter's documentation states.
     */
    private final String name;
    private final VehicleState state;

    /**
     * Creates a {@link ChangeVehicleState}
     *
     * @param time the time of creation
     * @param name id of vehicle
     * @param state new {@link VehicleState} of the vehicle
     */
    public ChangeVehicleState(long time, String name, VehicleState state) {
        super(time);
        this.name = name;
        this.state = state;
    }

    /**
     * Returns the vehicle id
     *
     * @return the id
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the {@code VehicleState} of the vehicle
     * @return the new state of the vehicle
     */
    public VehicleState getState() {
        return state;
    }

    @Override
    public int hashCode() {
        // Hashes name and state, the same fields equals compares.
        return new HashCodeBuilder(3, 97)
                .append(name)
                .append(state)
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
        // ChangeVehicleState.
        if (obj.getClass() != getClass()) {
            return false;
        }
        ChangeVehicleState rhs = (ChangeVehicleState) obj;
        // The same vehicle and state at different times give equal messages, because the time is
        // not compared.
        return new EqualsBuilder()
                .append(name, rhs.name)
                .append(state, rhs.state)
                .isEquals();
    }
}
