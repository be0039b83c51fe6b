package com.dradaren.vsimrti.rti.messages.network;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;
import com.dradaren.vsimrti.rti.objects.v2x.V2XReceiverInformation;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Tells that a unit has received a V2X message, at the time of this message.
 */
@Immutable
public class ReceiveV2XMessage extends Message<NodeIdCondition> {
	private static final long serialVersionUID = -1L;

	public static final String TYPE_ID = ReceiveV2XMessage.class.getSimpleName();

	private final String receiverName;
	private final int messageId;
	private final V2XReceiverInformation receiverInformation;

	/**
	 * @param time                simulation time (ns) of the reception
	 * @param receiverName        name of the receiving unit
	 * @param messageId           id of the received V2X message
	 * @param receiverInformation details of the reception
	 */
	public ReceiveV2XMessage(long time, String receiverName, int messageId, V2XReceiverInformation receiverInformation) {
		super(time);
		this.receiverName = receiverName;
		this.messageId = messageId;
		this.receiverInformation = receiverInformation;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public int getMessageId() {
		return messageId;
	}

	public V2XReceiverInformation getReceiverInformation() {
		return receiverInformation;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(7, 139)
				.append(receiverName)
				.append(messageId)
				.append(receiverInformation)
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
		ReceiveV2XMessage rhs = (ReceiveV2XMessage) obj;
		return new EqualsBuilder()
				.append(receiverName, rhs.receiverName)
				.append(messageId, rhs.messageId)
				.append(receiverInformation, rhs.receiverInformation)
				.isEquals();
	}

	@Override
	public String toString() {
		return "ReceiveV2XMessage{receiverName=" + receiverName + ", messageId=" + messageId
				+ ", receiverInformation=" + receiverInformation + '}';
	}
}
