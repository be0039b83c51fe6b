/*
 * Carries the received signal strength of one reception as an immutable float, and compares and
 * hashes instances by that value alone.
 */
package com.dradaren.vsimrti.rti.objects.v2x;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * What a receiver learns about the reception of a V2X message: the received signal strength.
 */
@Immutable
public class V2XReceiverInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final float receiveSignalStrength;

    /**
     * Any float is accepted; no unit or range is enforced here.
     */
    public V2XReceiverInformation(float receiveSignalStrength) {
        this.receiveSignalStrength = receiveSignalStrength;
    }

    public float getReceiveSignalStrength() {
        return receiveSignalStrength;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder hashes the float through its bit pattern, which matches the bitwise
        // comparison in equals.
        return new HashCodeBuilder(7, 137).append(receiveSignalStrength).toHashCode();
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
        V2XReceiverInformation rhs = (V2XReceiverInformation) obj;
        // EqualsBuilder compares floats by their bit patterns, so NaN equals NaN, while 0.0f and
        // -0.0f differ.
        return new EqualsBuilder().append(receiveSignalStrength, rhs.receiveSignalStrength).isEquals();
    }

    @Override
    public String toString() {
        return "V2XReceiverInformation{receiveSignalStrength=" + receiveSignalStrength + '}';
    }
}
