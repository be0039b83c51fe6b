package com.dradaren.vsimrti.rti.objects.application;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.util.List;

/**
 * A traffic light (group) with its applications and the position of its first light.
 */
public class ApplicationTrafficLight extends StationaryApplicationUnit {

    private static final long serialVersionUID = 1L;

    public ApplicationTrafficLight(String name, String group, List<String> applications, GeoPoint position) {
        super(name, group, applications, position);
    }
}
