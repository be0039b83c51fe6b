package com.dradaren.vsimrti.rti.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts federates may run on (etc/hosts.json).
 */
public class CHosts {

    public List<CLocalHost> localHosts = new ArrayList<>();

    /**
     * @return the host with the given id; for a null or unknown id the first host (the default
     *         host), or null when no host is configured
     */
    public CLocalHost getHostByID(String id) {
        for (CLocalHost host : localHosts) {
            if (host.id != null && host.id.equals(id)) {
                return host;
            }
        }
        return localHosts.isEmpty() ? null : localHosts.get(0);
    }
}
