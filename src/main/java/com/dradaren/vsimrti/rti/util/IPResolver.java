package com.dradaren.vsimrti.rti.util;

import com.dradaren.vsimrti.rti.config.CIPResolver;

import com.google.common.net.InetAddresses;

import java.net.Inet4Address;

/**
 * Maps unit names to IPv4 addresses and back. Units are named "veh_N", "rsu_N", "tl_N" and "cs_N"
 * (N from 0); each kind has its subnet from {@link CIPResolver}, and unit N gets the subnet's base
 * address + N + 1.
 */
public class IPResolver {

    private static final String[] PREFIXES = {"veh_", "rsu_", "tl_", "cs_"};

    private static IPResolver singleton;

    private final int mask;
    /** Base address of each subnet, in the order of {@link #PREFIXES}. */
    private final int[] nets;

    public IPResolver(CIPResolver config) {
        mask = toInt(config.netMask);
        nets = new int[] {toInt(config.vehicleNet) & mask, toInt(config.rsuNet) & mask, toInt(config.tlNet) & mask,
                toInt(config.csNet) & mask};
    }

    public static IPResolver getSingleton() {
        return singleton;
    }

    public static void setSingleton(IPResolver ipResolver) {
        singleton = ipResolver;
    }

    /**
     * @return the address of the unit, or null for a name of no known kind or a number that does not
     *         fit into the subnet
     */
    public Inet4Address lookup(String unitName) {
        for (int i = 0; i < PREFIXES.length; i++) {
            if (unitName.startsWith(PREFIXES[i])) {
                long n;
                try {
                    n = Long.parseLong(unitName.substring(PREFIXES[i].length()));
                } catch (NumberFormatException e) {
                    return null;
                }
                // host part 0 is the net, all ones the broadcast address
                return n < 0 || n + 1 >= subnetSize() - 1 ? null : InetAddresses.fromInteger(nets[i] + (int) n + 1);
            }
        }
        return null;
    }

    /**
     * @return the name of the unit with the address, or null for an address outside the subnets
     */
    public String reverseLookup(Inet4Address address) {
        int ip = InetAddresses.coerceToInteger(address);
        long host = ip & ~mask & 0xFFFFFFFFL;
        for (int i = 0; i < nets.length; i++) {
            if ((ip & mask) == nets[i] && host > 0 && host < subnetSize() - 1) {
                return PREFIXES[i] + (host - 1);
            }
        }
        return null;
    }

    /** @return the number of addresses in a subnet */
    private long subnetSize() {
        return (~mask & 0xFFFFFFFFL) + 1;
    }

    private static int toInt(String address) {
        return InetAddresses.coerceToInteger(InetAddresses.forString(address));
    }
}
