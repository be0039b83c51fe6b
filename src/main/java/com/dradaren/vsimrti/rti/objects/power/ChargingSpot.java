/*
 * Holds the id of one charging spot together with its maximum voltage and current as fixed values,
 * compared field by field. The id has no getter; it takes part only in equals, hashCode and
 * toString.
 */
package com.dradaren.vsimrti.rti.objects.power;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * One charging spot of a charging station, with the largest voltage and current it supplies to a docked vehicle.
 */
public class ChargingSpot implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Not checked for null; two spots whose ids are both null count as equal on this field.
     */
    private final String chargingSpotId;
    /**
     * In volt.
     */
    private final double maximumVoltage;
    /**
     * In ampere.
     */
    private final double maximumCurrent;

    /**
     * All values are stored without range checks, so negative, zero or NaN limits are kept exactly
     * as given.
     */
    public ChargingSpot(String chargingSpotId, double maximumVoltage, double maximumCurrent) {
        this.chargingSpotId = chargingSpotId;
        this.maximumVoltage = maximumVoltage;
        this.maximumCurrent = maximumCurrent;
    }

    public double getMaximumVoltage() {
        return maximumVoltage;
    }

    public double getMaximumCurrent() {
        return maximumCurrent;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder hashes each double through its bit pattern, which matches the bitwise
        // comparison in equals.
        return new HashCodeBuilder(11, 41)
                .append(chargingSpotId)
                .append(maximumVoltage)
                .append(maximumCurrent)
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
        ChargingSpot rhs = (ChargingSpot) obj;
        // EqualsBuilder compares doubles by their bit patterns, so two spots with a NaN voltage
        // are equal, while spots at 0.0 and -0.0 volts are not.
        return new EqualsBuilder()
                .append(chargingSpotId, rhs.chargingSpotId)
                .append(maximumVoltage, rhs.maximumVoltage)
                .append(maximumCurrent, rhs.maximumCurrent)
                .isEquals();
    }

    @Override
    public String toString() {
        return "ChargingSpot{chargingSpotId=" + chargingSpotId + ", maximumVoltage=" + maximumVoltage
                + ", maximumCurrent=" + maximumCurrent + '}';
    }
}
