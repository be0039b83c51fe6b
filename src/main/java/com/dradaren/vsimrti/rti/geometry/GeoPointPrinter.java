package com.dradaren.vsimrti.rti.geometry;

/**
 * Formats geographic points for humans, for example {@code 52.5°N, 13.4°E} (elevation only when not zero).
 */
public final class GeoPointPrinter {

    private GeoPointPrinter() {
    }

    public static String printGeoPoint(GeoPoint p) {
        return Math.abs(p.latitude) + (p.latitude < 0 ? "°S, " : "°N, ")
                + Math.abs(p.longitude) + (p.longitude < 0 ? "°W" : "°E")
                + (p.elevation != 0 ? ", " + p.elevation + "m" : "");
    }
}
