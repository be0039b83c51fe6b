/*
 * Wraps a V2X message for transport through the simulation. The getters read the source name,
 * position and id from it, match selects by source name, and equality and hashing depend only on
 * the wrapped message.
 */
package com.dradaren.vsimrti.rti.messages.network;

import com.dradaren.vsimrti.rti.geometry.GeoPoint;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.objects.v2x.V2XMessage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message is used to transport V2X messages through the simulation.
 */
@Immutable
public class SendV2XMessage extends Message<NodeIdCondition> {
	private static final long serialVersionUID = -1L;
	/**
	 * name of this class
	 */
	public static final String TYPE_ID = SendV2XMessage.class.getSimpleName();
	private final V2XMessage message;


	public SendV2XMessage(long time, V2XMessage message) {
		super(time);
		// There is no null check here. With a null message, getSourceName, getSourcePosition,
		// getMessageId and match throw a NullPointerException.
		this.message = message;
	}

	public V2XMessage getMessage() {
		return message;
	}

	@Nonnull
	public String getSourceName() {
		return getMessage().getRouting().getSourceAddressContainer().getSourceName();
	}

	@Nullable
	public GeoPoint getSourcePosition() {
		// May return null, as annotated, so callers must handle a missing position.
		return getMessage().getRouting().getSourceAddressContainer().getSourcePosition();
	}

	@Nonnull
	public int getMessageId() {
		return getMessage().getId();
	}

	@Override
	public boolean match(NodeIdCondition condition) {
		// Compares the condition's string id with the source name; for example, stringId "car_1"
		// matches only a message whose source is car_1. A null stringId throws instead of
		// returning false.
		return condition.stringId.equals(this.getSourceName());
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(7, 17)
				.append(message)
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

		// The exact class check means subclasses never compare equal.
		if (obj.getClass() != getClass()) {
			return false;
		}

		SendV2XMessage rhs = (SendV2XMessage) obj;
		return new EqualsBuilder()
				.append(message, rhs.message)
				.isEquals();
	}

	@Override
	public String toString() {
		return "SendV2XMessage{" +
				"message=" + message +
				'}';
	}
}
