package com.dradaren.vsimrti.rti.messages.vehicle;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Throttle, brakes and force settings for one vehicle. Throttle and brakes may each be null, but
 * the vehicle id may not.
 */
public class SetActuators extends Message<Condition> {

    private static final long serialVersionUID = 1L;

    public static final String TYPE_ID = SetActuators.class.getSimpleName();

    private final String vehicleId;

    @Nullable
    private final Double throttle;

    @Nullable
    private final Double brakes;

    /**
     * Stored as a primitive, so it always holds true or false.
     */
    @Nullable
    private final boolean force;

    /**
     * Creates a new SetActuators message for the traffic simulation.
     * The brakes value is the negated throttle value.
     *
     * @param arrivalTime the simulation time for this message
     * @param vehicleId   the vehicle this message is for
     * @param throttle    the throttle value
     * @param force       the force flag, treated as false if null
     */
    public SetActuators(final long arrivalTime, @Nonnull final String vehicleId, final Double throttle, final Boolean force) {
        // Brakes become the negated throttle. A throttle of 0.4 gives brakes of -0.4, and -0.3
        // gives 0.3. A null throttle leaves both null and is checked before unboxing.
        this(arrivalTime, vehicleId, throttle, throttle != null ? -throttle : null, force);
    }

    /**
     * Creates a new SetActuators message for the traffic simulation.
     *
     * @param arrivalTime the simulation time for this message
     * @param vehicleId   the vehicle this message is for
     * @param throttle    the throttle value
     * @param brakes      the brakes value
     * @param force       the force flag, treated as false if null
     */
    public SetActuators(final long arrivalTime, @Nonnull final String vehicleId, final Double throttle, final Double brakes, final Boolean force) {
        super(arrivalTime);
        // A null force is read as false.
        final boolean forceValue = force == null ? false : force;
        // Throws NullPointerException for a null vehicleId, unlike throttle and brakes.
        this.vehicleId = Objects.requireNonNull(vehicleId);
        this.throttle = throttle;
        this.brakes = brakes;
        this.force = forceValue;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    @Nullable
    public Double getThrottle() {
        return throttle;
    }

    @Nullable
    public Double getBrakes() {
        return brakes;
    }

    public Boolean getForce() {
        // Boxes the stored primitive, so this never returns null.
        return force;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 53).append(vehicleId).append(throttle).append(brakes).append(force).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final SetActuators rhs = (SetActuators) obj;
        // Throttle and brakes are compared with Double.equals, so null equals only null.
        return new EqualsBuilder().append(vehicleId, rhs.vehicleId).append(throttle, rhs.throttle).append(brakes, rhs.brakes).append(force, rhs.force).isEquals();
    }

    @Override
    public String toString() {
        return "SetActuators{" +
                "vehicleId=" + vehicleId +
                ", throttle=" + throttle +
                ", brakes=" + brakes +
                ", force=" + force +
                '}';
    }

}
