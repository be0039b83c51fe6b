package com.dradaren.vsimrti.rti.objects.application;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.util.List;

/**
 * A charging station with its applications and its fixed position.
 */
public class ApplicationChargingStation extends StationaryApplicationUnit {

    private static final long serialVersionUID = 1L;

    public ApplicationChargingStation(String name, String group, List<String> applications, GeoPoint position) {
        super(name, group, applications, position);
    }
}
