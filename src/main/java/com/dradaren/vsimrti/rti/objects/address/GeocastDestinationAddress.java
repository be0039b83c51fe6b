/*
 * Adds a dissemination area to a destination IP. The area is a circle or a rectangle, never both.
 * Each constructor sets exactly one of the two area fields and requires it to be non-null, so
 * hasCircleArea tells which getter returns a value. Equality, hashing and text output build on the
 * parent's IP-based versions.
 */
package com.dradaren.vsimrti.rti.objects.address;

import com.dradaren.vsimrti.rti.geometry.GeoCircle;
import com.dradaren.vsimrti.rti.geometry.GeoRectangle;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * IPv4 destination plus the geographic area (a circle or a rectangle) the message is spread in.
 */
@Immutable
public final class GeocastDestinationAddress extends DestinationAddress {

    private static final long serialVersionUID = 1L;

    @Nullable
    private final GeoCircle disseminationCircle;

    @Nullable
    private final GeoRectangle disseminationRectangle;

    /**
     * The IP first goes through the parent's four-byte check; a null circle then throws
     * NullPointerException.
     */
    public GeocastDestinationAddress(byte[] ip, GeoCircle disseminationCircle) {
        super(ip);
        this.disseminationCircle = Validate.notNull(disseminationCircle);
        this.disseminationRectangle = null;
    }

    public GeocastDestinationAddress(byte[] ip, GeoRectangle disseminationRectangle) {
        super(ip);
        this.disseminationCircle = null;
        this.disseminationRectangle = Validate.notNull(disseminationRectangle);
    }

    /**
     * True when the area is a circle, else it is a rectangle.
     */
    public boolean hasCircleArea() {
        // A null circle always means a rectangle is set, because each constructor fills exactly
        // one area field.
        return disseminationCircle != null;
    }

    @Nullable
    public GeoCircle getDisseminationCircle() {
        return disseminationCircle;
    }

    @Nullable
    public GeoRectangle getDisseminationRectangle() {
        return disseminationRectangle;
    }

    @Override
    public int hashCode() {
        // appendSuper folds in the IP-based hash, so two addresses with the same area but
        // different IPs hash differently.
        return new HashCodeBuilder(7, 83).appendSuper(super.hashCode())
                .append(disseminationCircle).append(disseminationRectangle).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The parent rejects null and every other class, so once it returns true, obj is a
        // GeocastDestinationAddress and the cast below cannot fail.
        if (!super.equals(obj)) {
            return false;
        }
        GeocastDestinationAddress rhs = (GeocastDestinationAddress) obj;
        // A null field equals only another null field, so a circle address never equals a
        // rectangle address, even with the same IP.
        return new EqualsBuilder()
                .append(disseminationCircle, rhs.disseminationCircle)
                .append(disseminationRectangle, rhs.disseminationRectangle)
                .isEquals();
    }

    @Override
    public String toString() {
        return "GeocastDestinationAddress{" + inet4Address.getHostAddress() + ", area="
                + (hasCircleArea() ? disseminationCircle : disseminationRectangle) + '}';
    }
}
