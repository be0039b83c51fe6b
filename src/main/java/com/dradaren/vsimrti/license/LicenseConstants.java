/*
 * Holds string constants for the license code: file names, user messages, Base64-encoded
 * identifiers and MAC prefixes. Static fields initialize top to bottom, so every message built
 * from another field must be declared after it. The encoded fields are decoded with Guava's base64
 * alphabet when the class initializes, and an invalid literal there throws
 * ExceptionInInitializerError on first use of the class.
 */
package com.dradaren.vsimrti.license;

import com.google.common.io.BaseEncoding;

/**
 * Constants used for the license check.
 */
public abstract class LicenseConstants {
    /** name of the license file */
    private static String licenseFileName = "vsimrti-license.lcs";
    /** name of the data file */
    private static String dataFileName = "vsimrti.dat";
    /** name of the system information file */
    private static String systemInfoFileName = "systemInfo.txt";
    /** support address */
    private static String supportEmail = "support@simulator.example";
    /*
     * Strings
     */
    private static String noLicenseFileMessage = "No license file found";
    private static String noSystemInfoMessage = "No systemInfo.txt found";
    private static String licenseFileNotFoundMessage = "License file was not found";
    /**
     * Composed from supportEmail, which is initialized above it.
     */
    private static String mailSystemInfoMessage = "Please send a mail at " + supportEmail + " with the generated systemInfo.txt .\n";
    /**
     * Depends on mailSystemInfoMessage being initialized first.
     */
    private static String licenseInvalidMailMessage = "License invalid. " + mailSystemInfoMessage;
    private static String licenseFetchFailedMessage = "License could not be fetched";
    private static String licenseValidUntilMessage = "License valid until:";
    private static String licenseReadErrorMessage = "License file could not be read:";
    private static String decryptErrorMessage = "Problem decrypting the data";
    private static String manipulationMessage = "Manipulation detected, shuting down.\n";
    private static String licenseValidMessage = "License valid";
    private static String licenseInvalidContactMessage = "License invalid. Please contact " + supportEmail + " for further information.\n";
    private static String stateSaveErrorMessage = "Error while saving state:";
    private static String connectingMessage = "Connecting to license server";
    private static String serverUnreachableMessage = "License server could not be reached, please check your connection settings.";
    /**
     * Also appends mailSystemInfoMessage, so it must stay below that field.
     */
    private static String unexpectedResponseMessage = "The license server returns an unexpected response. " + mailSystemInfoMessage;
    /**
     * The {} is an SLF4J marker filled with the server address; LicenseCheck logs the same text
     * directly.
     */
    private static String serverUnavailableMessage = "License server at {} is not available. Try next server.";
    private static String licenseSaveErrorNewlineMessage = "License file could not be saved, please check your file permissions.\n";
    private static String systemInfoErrorMessage = "System information could not be gathered.";
    /**
     * Names the two files LicenseCheck.main deletes before fetching a new license.
     */
    private static String licenseCorruptMessage = "Licence data corrupt. Please delete " + licenseFileName + " and " + dataFileName + " .\n";
    private static String licenseInvalidNoNewlineMessage = "License invalid Please send a mail at " + supportEmail + " with the generated systemInfo.txt";
    /**
     * The HTTP status code is appended after the colon; LicenseResponseHandler logs the same
     * literal text.
     */
    private static String httpErrorMessage = "License request failed : HTTP error code : ";
    private static String gatherErrorMessage = "Error while gathering system information";
    private static String writingLicenseMessage = "writing license file";
    private static String licenseSaveErrorMessage = "License file could not be saved, please check your file permissions";
    private static String macKey = "mac";
    private static String mhzKey = "mhz";
    /*
     * licensing data
     */
    public static final String licenseSpec = new String(BaseEncoding.base64().decode("QUVTL0NGQjgvTm9QYWRkaW5n"));
    /** host of the licence server */
    public static final String licenseHost = new String(BaseEncoding.base64().decode("bGljZW5zZS5kY2FpdGkudHUtYmVybGluLmRl"));
    /**
     * Decoded at class initialization, like the public encoded fields.
     */
    private static String licenseBase = new String(BaseEncoding.base64().decode("aHR0cHM6Ly9saWNlbnNlLmRjYWl0aS50dS1iZXJsaW4uZGUvdnNpbXJ0aS8="));

    static {
        new StringBuilder().append(licenseBase).append(new String(BaseEncoding.base64().decode("Y2hlY2tsaWNlbnNlLnBocA===")));
        new StringBuilder().append(licenseBase).append(new String(BaseEncoding.base64().decode("cmVsZWFzZQ===")));
    }

    private static String pendingLicense;
    private static String pendingKey;
    /**
     * Decoded when the class initializes, as are the two fields below.
     */
    public static final String protectionSpec = new String(BaseEncoding.base64().decode("UEJFV0lUSE1ENUFORERFUw=="));
    public static final String verificationSpec = new String(BaseEncoding.base64().decode("TUQ1"));
    public static final String storageSpec = new String(BaseEncoding.base64().decode("QUVT"));
    /** network address that is left out of the system report */
    public static final String ignoredMacAddress = new String(BaseEncoding.base64().decode("MDA6MDA6MDA6MDA6MDA6MDA="));
    private static String quote = "\"";
    private static String colon = ":";
    private static String comma = ",";
    /**
     * These prefixes hold only digits and colons, so they match MAC strings whether or not they
     * were lowercased.
     */
    private static String vmwareMacPrefix = "00:50:56";
    private static String virtualBoxMacPrefix = "08:00:27";

}
