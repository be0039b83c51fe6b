package com.dradaren.vsimrti.rti.configuration;

import java.util.Locale;

/**
 * A host federates run on (one entry of etc/hosts.json).
 */
public class CLocalHost {

    public String id;
    public String address = "localhost";
    /** Directory federates are deployed to and run in. */
    public String workingDirectory = "./tmp";
    public OperatingSystem operatingSystem = OperatingSystem.UNKNOWN;

    public enum OperatingSystem {
        WINDOWS, LINUX, UNKNOWN;

        /**
         * @return the system this JVM runs on, from the os.name property
         */
        public static OperatingSystem getSystemOperatingSystem() {
            String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
            if (name.startsWith("windows")) {
                return WINDOWS;
            }
            return name.contains("linux") ? LINUX : UNKNOWN;
        }
    }
}
