/*
 * Carries an ad hoc network configuration, which must be non-null at construction, as a simulation
 * message. Equality and hashing ignore the configuration and use the id, time, type id and sender
 * id from the Message base. Two instances with different configurations but equal values for those
 * four therefore count as equal.
 */
package com.dradaren.vsimrti.rti.messages.network;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.network.AdHocConfiguration;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message is used to configure simulated ad hoc networks.
 */
@Immutable
public class ConfigureAdHocCommunication extends Message<NodeIdCondition> {
	private static final long serialVersionUID = -1L;

	public static final String TYPE_ID = ConfigureAdHocCommunication.class.getSimpleName();
	private final AdHocConfiguration configuration;


	public ConfigureAdHocCommunication(long time, AdHocConfiguration configuration) {
		super(time);
		// A null configuration fails here with a NullPointerException, not later when
		// getConfiguration is read.
		this.configuration = Objects.requireNonNull(configuration);
	}

	@Override
	public int hashCode() {
		// Built from the same four values that equals compares, keeping hashCode consistent with
		// equals.
		return new HashCodeBuilder(7, 17)
				.append(getId())
				.append(getTime())
				.append(getTypeId())
				.append(getSenderId())
				.toHashCode();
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

		ConfigureAdHocCommunication rhs = (ConfigureAdHocCommunication) obj;
		return new EqualsBuilder()
				.append(this.getId(), rhs.getId())
				.append(this.getTime(), rhs.getTime())
				.append(this.getTypeId(), rhs.getTypeId())
				.append(this.getSenderId(), rhs.getSenderId())
				.isEquals();
	}

	@Override
	public String toString() {
		// Fixed text that shows no field values.
		return "ConfigureAdHocCommunication";
	}

	public AdHocConfiguration getConfiguration() {
		return configuration;
	}
}
