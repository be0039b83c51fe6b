/*
 * Holds the sender of a message as a name plus an optional position and compares instances by both
 * values. Neither value is checked, so a null name or position is stored as given; the builders in
 * hashCode and equals accept null.
 */
package com.dradaren.vsimrti.rti.objects.address;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.io.Serializable;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The sending unit of a V2X message: its name and, if known, its position at sending time.
 */
@Immutable
public class SourceAddressContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String sourceName;

    @Nullable
    private final GeoPoint sourcePosition;

    /**
     * Pass null for the position when it is unknown; the name is stored without any check either.
     */
    public SourceAddressContainer(String sourceName, @Nullable GeoPoint sourcePosition) {
        this.sourceName = sourceName;
        this.sourcePosition = sourcePosition;
    }

    public String getSourceName() {
        return sourceName;
    }

    @Nullable
    public GeoPoint getSourcePosition() {
        return sourcePosition;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 89).append(sourceName).append(sourcePosition).toHashCode();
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
        SourceAddressContainer rhs = (SourceAddressContainer) obj;
        // Two containers with the same name still differ when only one of them has a position.
        return new EqualsBuilder().append(sourceName, rhs.sourceName).append(sourcePosition, rhs.sourcePosition).isEquals();
    }

    @Override
    public String toString() {
        return "SourceAddressContainer{sourceName=" + sourceName + ", sourcePosition=" + sourcePosition + '}';
    }
}
