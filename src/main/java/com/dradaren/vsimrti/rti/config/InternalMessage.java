/*
 * Value holder for one subscribed message type. It is compared and hashed only by its name string,
 * so instances built separately for the same name can stand in for each other as map keys or set
 * members.
 */
package com.dradaren.vsimrti.rti.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * A message type a federate subscribes to, named by the message's type id (its simple class name).
 */
public class InternalMessage {

    private final String name;

    public InternalMessage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Hashes the name alone, to match equals; a null name is accepted here.
        return new HashCodeBuilder(11, 59).append(name).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Exact class check, so a subclass instance never equals an InternalMessage. Two null
        // names compare equal.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return new EqualsBuilder().append(name, ((InternalMessage) obj).name).isEquals();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("name", name).toString();
    }
}
