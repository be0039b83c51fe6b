package com.dradaren.vsimrti.license;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.Charsets;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;
import oshi.software.os.OperatingSystem;

/**
 * System information that will be reported to the license server.
 */
final class SystemInfoReport {
    /** license report properties that will be exported as json */
    String userid, version;
    /** license report properties that will be exported as json */
    private String arch, os, osversion, cpumodel;
    /** license report properties that will be exported as json */
    private int sockets, cores;
    /** license report properties that will be exported as json */
    private long memory;
    /** license report properties that will be exported as json */
    private String type, loginmd5;
    /** license report properties that will be exported as json */
    String simulationuuid;
    /** license report properties that will be exported as json */
    List macs = new ArrayList<>();

    /**
     * Field names are serialised by Gson as JSON keys, including private ones, so renaming a field
     * changes the request format.
     */
    SystemInfoReport(String login, String simulationName, String simulationUUID) {
        // check system information for licensing
        SystemInfo systemInfo = new SystemInfo();
        HardwareAbstractionLayer hardware = systemInfo.getHardware();
        OperatingSystem osInfo = systemInfo.getOperatingSystem();

        type = "checkin";
        // append user data
        this.userid = login;
        this.version = simulationName;

        // Any bitness other than 64 is reported as x86.
        this.arch = (osInfo.getBitness() == 64) ? "x64" : "x86";
        this.os = osInfo.getFamily();
        this.osversion = cleanOSVersion(osInfo.getVersion().getVersion());
        this.cpumodel = convertCpuModel(hardware.getProcessor().getName());
        this.sockets = hardware.getProcessor().getPhysicalPackageCount();
        this.cores = hardware.getProcessor().getLogicalProcessorCount();
        // Bytes to MiB. Example: 17179869184 / 1024 / 1024 = 16384.
        this.memory = hardware.getMemory().getTotal() / 1024 / 1024;
        /* fetch user name */
        /* generate hash based on username */
        String systemUser = System.getProperty("user.name").trim();
        HashCode hash = Hashing.md5().hashBytes(systemUser.getBytes(Charsets.UTF_8));
        // Uppercase hex of the MD5 of the trimmed system user name, always 32 characters.
        this.loginmd5 = BaseEncoding.base16().encode(hash.asBytes());
        this.simulationuuid = simulationUUID;
        /* add all mac addresses the device has */
        for (NetworkIF networkIF : hardware.getNetworkIFs()) {
            String macAddress = networkIF.getMacaddr();
            /* skip the ignored address */
            if (!macAddress.equals(LicenseConstants.ignoredMacAddress)) {
                macs.add(macAddress.toLowerCase());
            }
        }
    }

    private String convertCpuModel(String cpuName) {
        String escapedString = cpuName.trim().toLowerCase().replaceAll(" ", "");
        // remove Intel(R) string
        escapedString = escapedString.replaceFirst("intel\\(?r?\\)?", "");
        return escapedString;
    }

    final String toJSON() {
        Gson json = new Gson();
        return json.toJson(this);
    }

    final String generatePersonalKey(String login) {
        // Only the first MAC is used, so the key depends on the interface order the hardware layer
        // reports.
        Iterator<String> macI = macs.iterator();
        String personalKey = null;
        while (macI.hasNext()) {
            // get first mac address
            String currentMac = macI.next();
            personalKey = login + ";";
            personalKey += LicenseCheck.escapeValue(currentMac) + ";";
            // Example key: "user1;00:11:22:33:44:55;core(tm)i7". Colons survive escapeValue.
            personalKey += LicenseCheck.escapeValue(cpumodel).trim();
            personalKey = personalKey.toLowerCase();
            break;
        }
        LicenseCheck.log.debug("debugInfo : \"" + personalKey + "\"");
        return personalKey;
    }

    private static String cleanOSVersion(String osVersionRaw) {
        String osVersion = osVersionRaw;
        if (osVersion == null) {
            osVersion = "unknown";
        } else {
            // Any character outside letters, digits, dot, hyphen, underscore and space replaces
            // the whole version. Example: "10.0" is kept, but "6.1 (build)" becomes "unknown".
            Pattern illegalCharsPattern = Pattern.compile("^.*[^a-zA-Z0-9\\.\\-_ ].*$");
            Matcher illegalCharsMatcher = illegalCharsPattern.matcher(osVersion);
            if (illegalCharsMatcher.matches()) {
                osVersion = "unknown";
            }
        }
        return osVersion;
    }
}
