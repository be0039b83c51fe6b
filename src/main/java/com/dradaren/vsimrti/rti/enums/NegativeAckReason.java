/*
 * Maps each negative-acknowledgement reason to a fixed integer id and back again, where fromId
 * accepts only 0, 1 or 2.
 */
package com.dradaren.vsimrti.rti.enums;

public enum NegativeAckReason {
    ChannelCapacityExceeded(0),
    PacketLoss(1),
    AddressRoutingError(2);

    public final int id;

    NegativeAckReason(int id) {
        this.id = id;
    }

    public static NegativeAckReason fromId(int id) {
        switch (id) {
            case 0:
                return NegativeAckReason.ChannelCapacityExceeded;
            case 1:
                return NegativeAckReason.PacketLoss;
            case 2:
                return NegativeAckReason.AddressRoutingError;
            default:
                // Any other id, such as 3 or -1, raises an IllegalArgumentException with no
                // message.
                throw new IllegalArgumentException();
        }
    }
}
