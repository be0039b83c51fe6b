/*
 * Holds a node's cellular settings. The one-argument constructor marks cell communication disabled
 * with zero bitrates, and the three-argument one enables it with the given downlink and uplink
 * limits. Equality and hashing consider only the node id and the enabled flag, so two enabled
 * configurations for one node with different bitrates are equal.
 */
package com.dradaren.vsimrti.rti.network;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

@Immutable
public class CellConfiguration implements Serializable {
    private static final long serialVersionUID = -2625521025231963919L;

    private final String nodeID;
    private final boolean enabled;

    private final long maxDlBitrate;
    private final long maxUlBitrate;

    public CellConfiguration(String nodeID) {
        this.nodeID = nodeID;
        this.enabled = false;
        this.maxDlBitrate = 0;
        this.maxUlBitrate = 0;
    }

    public CellConfiguration(String nodeID, long maxDlBitrate, long maxUlBitrate) {
        this.nodeID = nodeID;
        this.enabled = true;
        this.maxDlBitrate = maxDlBitrate;
        this.maxUlBitrate = maxUlBitrate;
    }

    public final boolean isCellCommunicationEnabled() {
        return enabled;
    }

    public final String getNodeID() {
        return nodeID;
    }

    @Override
    public int hashCode() {
        int hash = 13;
        // nodeID must be non-null here and in equals, since its hashCode and equals are called on
        // it directly.
        hash = 83 * hash + this.getNodeID().hashCode();
        // Folds the flag in as 1 or 0, so enabled and disabled configurations of one node usually
        // hash differently.
        hash = 83 * hash + (this.isCellCommunicationEnabled() ? 1 : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        final CellConfiguration other = (CellConfiguration) obj;
        if(!this.getNodeID().equals(other.getNodeID())) {
            return false;
        }
        if(this.isCellCommunicationEnabled() != other.isCellCommunicationEnabled()) {
            return false;
        }
        return true;
    }
}
