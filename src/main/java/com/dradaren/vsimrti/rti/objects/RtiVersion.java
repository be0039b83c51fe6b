package com.dradaren.vsimrti.rti.objects;

/**
 * Version of the RTI and the id of the user running it.
 */
public final class RtiVersion {

    public static final String VERSION = "1.0";

    private static volatile String userId;

    private RtiVersion() {
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        RtiVersion.userId = userId;
    }
}
