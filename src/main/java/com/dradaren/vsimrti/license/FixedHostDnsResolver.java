/*
 * Pins one host name to a single chosen address and leaves every other name to the system
 * resolver, so an HTTP client built with it connects to exactly that address.
 */
package com.dradaren.vsimrti.license;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.impl.conn.SystemDefaultDnsResolver;

final class FixedHostDnsResolver extends SystemDefaultDnsResolver {
    private final String hostName;
    private final InetAddress resolvedAddress;

    FixedHostDnsResolver(String hostName, InetAddress resolvedAddress) {
        this.hostName = hostName;
        this.resolvedAddress = resolvedAddress;
    }

    @Override
    public InetAddress[] resolve(String host) throws UnknownHostException {
        // The system lookup runs before the name check, so an unresolvable name throws
        // UnknownHostException even when it is the pinned host.
        InetAddress[] resolvedAddresses = super.resolve(host);
        // The match ignores case, as DNS names do.
        if (host.equalsIgnoreCase(hostName)) {
            return new InetAddress[] {resolvedAddress};
        }
        return resolvedAddresses;
    }
}
