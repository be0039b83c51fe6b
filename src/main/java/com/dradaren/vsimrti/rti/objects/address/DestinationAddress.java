/*
 * Wraps an IPv4 address as the destination of a message and tells broadcast and anycast apart by
 * comparing it with two fixed addresses. Each constructor goes through either the four-byte check
 * in toInet4Address or a null check, so every instance holds a non-null Inet4Address. Equality,
 * hashing and text output depend on that address alone.
 */
package com.dradaren.vsimrti.rti.objects.address;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The IPv4 address a V2X message is sent to: one unit, every unit in reach (broadcast) or any
 * single one of them (anycast).
 */
@Immutable
public class DestinationAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 255.255.255.255: every receiver.
     */
    public static final Inet4Address ipv4BroadcastAddress = toInet4Address(new byte[]{-1, -1, -1, -1});

    /**
     * 255.255.255.254: any one receiver.
     */
    public static final Inet4Address ipv4AnycastAddress = toInet4Address(new byte[]{-1, -1, -1, -2});

    /**
     * Never null once the constructor returns; subclasses read it directly to build their own text
     * output.
     */
    protected final Inet4Address inet4Address;

    /**
     * Throws IllegalArgumentException unless ip has four bytes.
     */
    public DestinationAddress(byte[] ip) {
        // The array is checked and converted before delegating, so an array of the wrong length
        // fails with IllegalArgumentException before any field is set.
        this(toInet4Address(ip));
    }

    public DestinationAddress(Inet4Address inet4Address) {
        // Validate.notNull throws NullPointerException on null and otherwise returns its argument,
        // so the check and the assignment are one step.
        this.inet4Address = Validate.notNull(inet4Address);
    }

    private static Inet4Address toInet4Address(byte[] ip) {
        // getByAddress also accepts 16-byte arrays and returns IPv6 addresses for them, so
        // allowing only four bytes keeps the cast below valid; a null array fails here as well.
        Validate.isTrue(ip != null && ip.length == 4, "An IPv4 address has four bytes");
        try {
            return (Inet4Address) InetAddress.getByAddress(ip);
        } catch (UnknownHostException e) {
            // getByAddress throws this checked exception only for an illegal length, which the
            // check above has already ruled out; rethrowing it unchecked lets the static constants
            // and the constructor call this method without a throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    public Inet4Address getIPv4Address() {
        return inet4Address;
    }

    public boolean isBroadcast() {
        // Inet4Address.equals compares the address bytes, so any instance built from the same four
        // bytes counts as broadcast, not just the constant object itself.
        return ipv4BroadcastAddress.equals(inet4Address);
    }

    public boolean isAnycast() {
        return ipv4AnycastAddress.equals(inet4Address);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 79).append(inet4Address).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // An exact class match means a GeocastDestinationAddress never equals a plain
        // DestinationAddress with the same IP, so equals stays symmetric with the subclass
        // override.
        if (obj.getClass() != getClass()) {
            return false;
        }
        DestinationAddress rhs = (DestinationAddress) obj;
        return new EqualsBuilder().append(inet4Address, rhs.inet4Address).isEquals();
    }

    @Override
    public String toString() {
        return "DestinationAddress{" + inet4Address.getHostAddress() + '}';
    }
}
