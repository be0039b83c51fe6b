package com.dradaren.vsimrti.rti.objects;

/**
 * Simulation time helpers; simulation time is counted in nanoseconds.
 */
public final class TIME {

    private static final long SECOND = 1_000_000_000L;

    private TIME() {
    }

    /**
     * Formats a simulation time as seconds with all nine fraction digits, e.g. 1500000000 as
     * "1.500000000 s".
     */
    public static String formatNanosecondAdvanced(long nanoseconds) {
        long abs = Math.abs(nanoseconds);
        return String.format("%s%d.%09d s", nanoseconds < 0 ? "-" : "", abs / SECOND, abs % SECOND);
    }
}
