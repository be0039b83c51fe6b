package com.dradaren.vsimrti.rti.util;

import com.dradaren.vsimrti.rti.objects.address.DestinationAddress;
import com.dradaren.vsimrti.rti.objects.address.DestinationType;
import com.dradaren.vsimrti.rti.objects.address.GeocastDestinationAddress;
import com.dradaren.vsimrti.rti.objects.address.TopocastDestinationAddress;

import java.io.DataOutput;
import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Writes RTI objects onto the binary streams of the client/server links to outside programs.
 */
public final class ClientServerWriter {

    private ClientServerWriter() {
    }

    /**
     * Writes a destination address: a byte with the ordinal of the type (-1 for none), the four
     * address bytes, then a kind byte and its fields: 'T' and the time to live (int) for topocast,
     * 'C' and center longitude, latitude and radius (doubles) for a geocast circle, 'R' and the
     * longitude and latitude of both corners for a geocast rectangle, 'A' for a bare address.
     */
    public static void writeAddress(DataOutput out, @Nullable DestinationType type, DestinationAddress address)
            throws IOException {
        out.writeByte(type == null ? -1 : type.ordinal());
        out.write(address.getIPv4Address().getAddress());
        if (address instanceof TopocastDestinationAddress) {
            out.writeByte('T');
            out.writeInt(((TopocastDestinationAddress) address).getTimeToLive());
        } else if (address instanceof GeocastDestinationAddress) {
            GeocastDestinationAddress geocast = (GeocastDestinationAddress) address;
            out.writeByte(geocast.hasCircleArea() ? 'C' : 'R');
            if (geocast.hasCircleArea()) {
                geocast.getDisseminationCircle().toDataOutput(out);
            } else {
                geocast.getDisseminationRectangle().a.toDataOutput(out);
                geocast.getDisseminationRectangle().b.toDataOutput(out);
            }
        } else {
            out.writeByte('A');
        }
    }
}
