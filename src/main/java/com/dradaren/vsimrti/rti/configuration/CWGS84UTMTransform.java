package com.dradaren.vsimrti.rti.configuration;

/**
 * The scenario's WGS84UTMTransformConfig (JSON): the geographic centre of the scenario and the
 * cartesian offset that is applied to projected coordinates.
 */
public class CWGS84UTMTransform {

    public CCenterCoordinates centerCoordinates = new CCenterCoordinates();
    public CCartesianOffset cartesianOffset = new CCartesianOffset();

    public static class CCenterCoordinates {
        public double longitude;
        public double latitude;
    }

    public static class CCartesianOffset {
        public double x;
        public double y;
    }
}
