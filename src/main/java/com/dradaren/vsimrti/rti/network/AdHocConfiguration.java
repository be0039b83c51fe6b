/*
 * Pairs a node id with its radio mode as an immutable, serializable value; two settings are equal
 * when both fields are equal, and the hash follows the same two fields.
 */
package com.dradaren.vsimrti.rti.network;

import java.io.Serializable;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Ad hoc radio setting of one node.
 */
@Immutable
public class AdHocConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * How many ad hoc radios the node has switched on.
     */
    public enum RadioMode {
        OFF,
        SINGLE,
        DUAL
    }

    private final String nodeID;

    /**
     * Either field may be null: EqualsBuilder then counts two nulls as equal, and HashCodeBuilder
     * hashes a null as a fixed value.
     */
    private final RadioMode radioMode;

    public AdHocConfiguration(String nodeID, RadioMode radioMode) {
        this.nodeID = nodeID;
        this.radioMode = radioMode;
    }

    public String getNodeID() {
        return nodeID;
    }

    public RadioMode getRadioMode() {
        return radioMode;
    }

    @Override
    public int hashCode() {
        // An enum's hashCode is identity-based, so hashes of equal settings agree within one JVM
        // run but can differ between runs.
        return new HashCodeBuilder(7, 97).append(nodeID).append(radioMode).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        AdHocConfiguration rhs = (AdHocConfiguration) obj;
        return new EqualsBuilder().append(nodeID, rhs.nodeID).append(radioMode, rhs.radioMode).isEquals();
    }

    @Override
    public String toString() {
        return "AdHocConfiguration{nodeID=" + nodeID + ", radioMode=" + radioMode + '}';
    }
}
