package com.dradaren.vsimrti.rti.objects.application;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;

import java.util.List;

/**
 * A road side unit with its applications and its fixed position.
 */
public class ApplicationRsu extends StationaryApplicationUnit {

    private static final long serialVersionUID = 1L;

    public ApplicationRsu(String name, String group, List<String> applications, GeoPoint position) {
        super(name, group, applications, position);
    }
}
