package com.dradaren.vsimrti.rti.messages.trafficlight;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The ChangeTrafficLightsState holds data for modifying the traffic light state in the SUMO simulation.
 * This can be either setting a new program id or setting a remaining duration.
 */
public class ChangeTrafficLightsState extends Message<NodeIdCondition> {
    private static final long serialVersionUID = -7451589198604110755L;

    public final static String TYPE_ID = ChangeTrafficLightsState.class.getSimpleName();

    private final String tlGroupId;
    private final String tlUnitId;

    /**
     * Only one of remainingDuration and programId carries a value at a time. The type field says
     * which one; the other keeps its reset value.
     */
    private ParamType type;
    private int remainingDuration;
    private String programId;

    /**
     * This is an option specifying the type of parameter set with this object (remaining duration or program id).
     */
    public enum ParamType {
        Undefined,
        RemainingDuration,
        ProgramId
    }

    /**
     * Creates a new ChangeTrafficLightsState object with the given tlGroupId and tlUnitId.
     *
     * @param tlUnitId  TrafficLight UnitId, the id that is used in match()
     * @param tlGroupId TrafficLight GroupId
     */
    public ChangeTrafficLightsState(final long arrivalTime, final String tlUnitId, final String tlGroupId) {
        super(arrivalTime);
        this.tlUnitId = tlUnitId;
        this.tlGroupId = tlGroupId;
        // A message that is never passed to a setter reports Undefined, a duration of -1 and an
        // empty program id.
        reset();
    }

    @Override
    public boolean match(final NodeIdCondition condition) {
        // Only the unit id is matched; the group id plays no part. A null unit id matches only a
        // condition whose stringId is also null.
        return tlUnitId == null ? condition.stringId == null : tlUnitId.equals(condition.stringId);
    }

    /**
     * Resets this object to a clean state.
     */
    public void reset() {
        type = ParamType.Undefined;
        remainingDuration = -1;
        programId = "";
    }

    /**
     * Sets the remaining duration for the current phase for this TL instance.
     *
     * @param remainingDuration the remaining duration until switch.
     */
    public void setPhaseRemainingDuration(final int remainingDuration) {
        // Clearing first drops any program id left by an earlier setProgramId. Without it, that
        // stale id would still count in equals and hashCode.
        reset();
        this.type = ParamType.RemainingDuration;
        this.remainingDuration = remainingDuration;
    }

    /**
     * Sets the new ProgramId for this TL instance.
     *
     * @param programId the program ID to switch to.
     */
    public void setProgramId(final String programId) {
        // Clearing first puts remainingDuration back to -1, so a program change never keeps an
        // earlier duration.
        reset();
        this.type = ParamType.ProgramId;
        this.programId = programId;
    }

    public String getTrafficLightGroupId() {
        return tlGroupId;
    }

    public String getTrafficLightUnitId() {
        return tlUnitId;
    }

    public ParamType getParameterType() {
        return type;
    }

    public int getPhaseRemainingDuration() {
        return remainingDuration;
    }

    public String getProgramId() {
        return programId;
    }

    @Override
    public int hashCode() {
        // Keep these fields the same as the ones compared in equals. The arrival time passed to
        // the superclass is not hashed here.
        return new HashCodeBuilder(3, 41).append(tlGroupId).append(tlUnitId).append(type).append(remainingDuration).append(programId).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // The exact class is compared rather than using instanceof. A subclass instance then never
        // equals this one, which keeps equals symmetric.
        if (obj.getClass() != getClass()) {
            return false;
        }
        final ChangeTrafficLightsState rhs = (ChangeTrafficLightsState) obj;
        return new EqualsBuilder().append(tlGroupId, rhs.tlGroupId).append(tlUnitId, rhs.tlUnitId).append(type, rhs.type)
                .append(remainingDuration, rhs.remainingDuration).append(programId, rhs.programId).isEquals();
    }

    @Override
    public String toString() {
        return "ChangeTrafficLightsState{" +
                "tlGroupId=" + tlGroupId +
                ", tlUnitId=" + tlUnitId +
                ", type=" + type +
                ", remainingDuration=" + remainingDuration +
                ", programId=" + programId +
                '}';
    }
}
