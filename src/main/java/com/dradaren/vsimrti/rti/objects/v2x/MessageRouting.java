/*
 * Pairs a message's destination container with its source container to form one immutable value,
 * compared by both parts. Nothing is checked, so either part may be null; the builders in hashCode
 * and equals accept null. V2XMessage holds one of these and includes it in its own equality and
 * hash.
 */
package com.dradaren.vsimrti.rti.objects.v2x;

import com.dradaren.vsimrti.rti.objects.address.DestinationAddressContainer;
import com.dradaren.vsimrti.rti.objects.address.SourceAddressContainer;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Where a V2X message comes from and where it goes.
 */
@Immutable
public class MessageRouting implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DestinationAddressContainer destinationAddressContainer;

    private final SourceAddressContainer sourceAddressContainer;

    /**
     * Both arguments are stored as given, with no null checks.
     */
    public MessageRouting(DestinationAddressContainer destinationAddressContainer, SourceAddressContainer sourceAddressContainer) {
        this.destinationAddressContainer = destinationAddressContainer;
        this.sourceAddressContainer = sourceAddressContainer;
    }

    public DestinationAddressContainer getDestinationAddressContainer() {
        return destinationAddressContainer;
    }

    public SourceAddressContainer getSourceAddressContainer() {
        return sourceAddressContainer;
    }

    @Override
    public int hashCode() {
        // The destination is hashed first, then the source, matching the order of comparison in
        // equals.
        return new HashCodeBuilder(7, 71).append(destinationAddressContainer).append(sourceAddressContainer).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // An exact class match keeps equals symmetric if a subclass adds fields.
        if (obj.getClass() != getClass()) {
            return false;
        }
        MessageRouting rhs = (MessageRouting) obj;
        // EqualsBuilder stops comparing after the first mismatch, so when the destinations differ,
        // the sources are never compared.
        return new EqualsBuilder()
                .append(destinationAddressContainer, rhs.destinationAddressContainer)
                .append(sourceAddressContainer, rhs.sourceAddressContainer)
                .isEquals();
    }

    @Override
    public String toString() {
        // Embeds the text output of both containers.
        return "MessageRouting{destination=" + destinationAddressContainer + ", source=" + sourceAddressContainer + '}';
    }
}
