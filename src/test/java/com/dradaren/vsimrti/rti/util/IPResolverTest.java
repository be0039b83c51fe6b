package com.dradaren.vsimrti.rti.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dradaren.vsimrti.rti.config.CIPResolver;

import com.google.common.net.InetAddresses;
import org.junit.Test;

import java.net.Inet4Address;

public class IPResolverTest {

    private final IPResolver resolver = new IPResolver(new CIPResolver());

    @Test
    public void lookupAndReverseLookupRoundTrip() {
        Inet4Address address = resolver.lookup("rsu_0");
        assertEquals("10.2.0.1", address.getHostAddress());
        assertEquals("rsu_0", resolver.reverseLookup(address));
        assertEquals("veh_300", resolver.reverseLookup(resolver.lookup("veh_300")));
        assertEquals("10.1.1.45", resolver.lookup("veh_300").getHostAddress());
    }

    @Test
    public void unknownAddressesAndNames() {
        // Addresses outside the known ranges, the top of the vehicle range, too high an index and
        // an unknown name prefix all give null rather than an exception.
        assertNull(resolver.reverseLookup((Inet4Address) InetAddresses.forString("192.168.0.1")));
        assertNull(resolver.reverseLookup((Inet4Address) InetAddresses.forString("10.1.255.255")));
        assertNull(resolver.lookup("veh_65534"));
        assertNull(resolver.lookup("bus_1"));
    }
}
