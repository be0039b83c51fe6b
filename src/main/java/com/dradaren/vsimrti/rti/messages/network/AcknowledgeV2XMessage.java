/*
 * Wraps a V2X acknowledgement as a simulation message. Equality and hashing depend only on the
 * wrapped acknowledgement, so two instances with different times but equal acknowledgements count
 * as equal.
 */
package com.dradaren.vsimrti.rti.messages.network;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.objects.v2x.AckV2XMessage;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message carries the acknowledgement of a V2X message.
 */
public class AcknowledgeV2XMessage extends Message<NodeIdCondition> {
	private static final long serialVersionUID = -1L;
	private final AckV2XMessage ackV2XMessage;

	public static final String TYPE_ID = AcknowledgeV2XMessage.class.getSimpleName();


	public AcknowledgeV2XMessage(long time, AckV2XMessage ackV2XMessage) {
		super(time);
		this.ackV2XMessage = ackV2XMessage;
	}

	public AckV2XMessage getAckV2XMessage() {
		return ackV2XMessage;
	}

	@Nonnull
	public String getSourceName() {
		// Follows the acknowledged message's routing to its source address. A null at any link of
		// this chain ends in a NullPointerException.
		return ackV2XMessage.getMessage().getRouting().getSourceAddressContainer().getSourceName();
	}

	@Override
	public int hashCode() {
		// Uses only the acknowledgement, the same field equals compares, so hashCode stays
		// consistent with equals.
		return new HashCodeBuilder(5, 79)
				.append(ackV2XMessage)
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

		// The exact class check means a subclass instance never equals this one.
		if (obj.getClass() != getClass()) {
			return false;
		}

		AcknowledgeV2XMessage rhs = (AcknowledgeV2XMessage) obj;
		return new EqualsBuilder()
				.append(ackV2XMessage, rhs.ackV2XMessage)
				.isEquals();
	}

	@Override
	public String toString() {
		return "AcknowledgeV2XMessage{" +
				"AckV2XMessage=" + ackV2XMessage +
				'}';
	}
}
