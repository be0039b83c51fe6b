/*
 * Extends a destination address with an 8-bit time to live for topology-based forwarding.
 * Constructors accept either raw IP bytes or an existing DestinationAddress. They check any
 * explicit TTL against 0..255 and default to 255 when none is given. write serialises the four
 * address octets and the TTL, and equality and hashing combine the inherited address with the TTL.
 */
package com.dradaren.vsimrti.rti.objects.address;

import java.io.DataOutput;
import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Immutable
public final class TopocastDestinationAddress extends DestinationAddress {
    private static final long serialVersionUID = -1;
    /**
     * must be in range [0..255]
     */
    public final int timeToLive;

    public static final int maximumTTL = 255;

    /**
     * Rejects values outside 0..255: 256 or -1 throw IllegalArgumentException, while 0 and 255
     * pass.
     */
    private static void require8BitTTL(int ttl) {
        if(ttl > maximumTTL || ttl < 0) {
            throw new IllegalArgumentException("no 8-bit ttl");
        }
    }

    public TopocastDestinationAddress(byte[] ip, int timeToLive) {
        super(ip);
        require8BitTTL(timeToLive);
        this.timeToLive = timeToLive;
    }
    
    public TopocastDestinationAddress(byte[] ip) {
        super(ip);
        timeToLive = maximumTTL;
    }

    public TopocastDestinationAddress(DestinationAddress destinationAddress, int timeToLive) {
        // Only the address of the given object is reused; its type and any TTL it carries are not
        // copied.
        super(destinationAddress.inet4Address);
        require8BitTTL(timeToLive);
        this.timeToLive = timeToLive;
    }
    
    public TopocastDestinationAddress(DestinationAddress destinationAddress) {
        super(destinationAddress.inet4Address);
        timeToLive = maximumTTL;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    /**
     * Shared instance for the inherited broadcast address with TTL 1, created once at class
     * initialisation.
     */
    public static final TopocastDestinationAddress broadcastSingleHop = new TopocastDestinationAddress(
            TopocastDestinationAddress.ipv4BroadcastAddress.getAddress(), 1);

    public static TopocastDestinationAddress getBroadcastSingleHop() {
        return broadcastSingleHop;
    }

    public final void write(DataOutput dout) throws IOException {
        byte[] ipv4Address = getIPv4Address().getAddress();
        // Each octet is a signed byte widened to a 4-byte int, so an octet of 192 is written as
        // -64, and the record takes 20 bytes in all.
        dout.writeInt(ipv4Address[0]);
        dout.writeInt(ipv4Address[1]);
        dout.writeInt(ipv4Address[2]);
        dout.writeInt(ipv4Address[3]);
        dout.writeInt(timeToLive);
    }

    /**
     * Hash and equality use the address and timeToLive.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 41).appendSuper(super.hashCode()).append(timeToLive).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj == this) return true;
        if(obj.getClass() != this.getClass()) return false;
        TopocastDestinationAddress rhs = (TopocastDestinationAddress) obj;
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(timeToLive, rhs.timeToLive).isEquals();
    }

    @Override
    public String toString() {
        return "TopologicalDestinationAddress{" + "timeToLive=" + timeToLive + '}';
    }

}
