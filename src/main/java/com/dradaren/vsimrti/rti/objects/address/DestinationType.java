package com.dradaren.vsimrti.rti.objects.address;

/**
 * The network (ad hoc or cell) and the way (topological or geographic) a message is routed.
 */
public enum DestinationType {
    AdHocTopocast,
    AdHocGeocast,
    CellTopocast,
    CellGeoUnicast,
    CellGeoBroadcast
}
