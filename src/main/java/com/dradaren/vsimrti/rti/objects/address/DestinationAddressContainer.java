/*
 * Bundles a destination address with how it is to be reached: an ad hoc or cellular routing type,
 * an optional ad hoc channel and a protocol. Instances are made only through the static factories,
 * which pick the DestinationType and channel and pass them to the private constructor, and the
 * protocol is always UDP. Ad hoc factories use the given channel or default to SCH1, while
 * cellular factories leave the channel null. Equality and hashing cover all four fields.
 */
package com.dradaren.vsimrti.rti.objects.address;

import com.dradaren.vsimrti.rti.enums.ProtocolType;
import com.dradaren.vsimrti.rti.network.AdHocChannel;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Immutable
public class DestinationAddressContainer implements Serializable {
    private static final long serialVersionUID = -1;

    /**
     * Never null once constructed, because the constructor rejects null with requireNonNull.
     */
    private final DestinationAddress destinationAddress;
    private final DestinationType type;

    /**
     * Null for the cellular destination types; ad hoc factories store the caller's channel or
     * SCH1.
     */
    @Nullable
    private final AdHocChannel adHocChannel;

    private final ProtocolType protocolType;

    /**
     * Throws NullPointerException when the address or type is null; the channel is stored as
     * given, including null.
     */
    private DestinationAddressContainer(DestinationType destinationType, DestinationAddress destinationAddress, AdHocChannel adHocChannel) {
        this.destinationAddress = Objects.requireNonNull(destinationAddress);
        type = Objects.requireNonNull(destinationType);
        this.adHocChannel = adHocChannel;
        // Every container uses UDP; no factory takes a protocol.
        protocolType = ProtocolType.udp;
    }

    public static DestinationAddressContainer createGeocastDestinationAddressAdHoc(GeocastDestinationAddress geocastDestinationAddress, AdHocChannel channel) {
        return new DestinationAddressContainer(DestinationType.AdHocGeocast, geocastDestinationAddress, channel);
    }

    public static DestinationAddressContainer createTopocastDestinationAddressAdHoc(TopocastDestinationAddress topocastDestinationAddress, AdHocChannel channel) {
        return new DestinationAddressContainer(DestinationType.AdHocTopocast, topocastDestinationAddress, channel);
    }

    /**
     * Overload without a channel, which sends on SCH1.
     */
    public static DestinationAddressContainer createGeocastDestinationAddressAdHoc(GeocastDestinationAddress geocastDestinationAddress) {
        return new DestinationAddressContainer(DestinationType.AdHocGeocast, geocastDestinationAddress, AdHocChannel.SCH1);
    }

    public static DestinationAddressContainer createTopocastDestinationAddressAdHoc(TopocastDestinationAddress topologicalDestinationAddress) {
        return new DestinationAddressContainer(DestinationType.AdHocTopocast, topologicalDestinationAddress, AdHocChannel.SCH1);
    }

    /**
     * Geo unicast and geo broadcast over the cell take the same area address and differ only in
     * the DestinationType they record.
     */
    public static DestinationAddressContainer createGeoUnicastDestinationAddressCell(GeocastDestinationAddress geocastDestinationAddress) {
        return new DestinationAddressContainer(DestinationType.CellGeoUnicast, geocastDestinationAddress, null);
    }

    public static DestinationAddressContainer createGeoBroadcastDestinationAddressCell(GeocastDestinationAddress geocastDestinationAddress) {
        return new DestinationAddressContainer(DestinationType.CellGeoBroadcast, geocastDestinationAddress, null);
    }

    public static DestinationAddressContainer createTopocastDestinationAddressCell(TopocastDestinationAddress topocastDestinationAddress) {
        return new DestinationAddressContainer(DestinationType.CellTopocast, topocastDestinationAddress, null);
    }

    @Nullable
    public DestinationAddress getDestinationAddress() {
        return destinationAddress;
    }

    public DestinationType getType() {
        return type;
    }

    /**
     * Returns the ad hoc channel, which is null for containers from the cellular factories.
     */
    @Nullable
    public AdHocChannel getChannelId() {
        return adHocChannel;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd. The same four fields as equals are
        // hashed, so equal containers share a hash.
        return new HashCodeBuilder(7, 41)
                .append(destinationAddress)
                .append(type)
                .append(adHocChannel)
                .append(protocolType)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj == this) return true;
        if(obj.getClass() != this.getClass()) return false;
        DestinationAddressContainer rhs = (DestinationAddressContainer) obj;
        return new EqualsBuilder()
                .append(destinationAddress, rhs.destinationAddress)
                .append(type, rhs.type)
                .append(adHocChannel, rhs.adHocChannel)
                .append(protocolType, rhs.protocolType)
                .isEquals();
    }

    @Override
    public String toString() {
        return "DestinationAddressContainer{" + "destinationAddress=" + destinationAddress + ", type=" + type + ", channelId=" + adHocChannel + ", protocolType=" + protocolType + '}';
    }
}
