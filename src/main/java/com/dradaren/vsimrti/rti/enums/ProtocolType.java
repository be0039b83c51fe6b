package com.dradaren.vsimrti.rti.enums;

/**
 * Transport protocol of a V2X message.
 */
public enum ProtocolType {
    udp,
    tcp
}
