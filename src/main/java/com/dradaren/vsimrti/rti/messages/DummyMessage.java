package com.dradaren.vsimrti.rti.messages;

import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

/**
 * A DummyMessage can be used to test communication with ambassador units that do not serialize any real messages.
 */
public class DummyMessage extends Message<NodeIdCondition> {
	private static final long serialVersionUID = 7266238761715814024L;

	/**
	 * The message name used to send this message.
	 */
	public static final String TYPE_ID = DummyMessage.class.getSimpleName();

	private String messageId;

	/**
	 * Initializes a new dummy message.
	 *
	 * @param time The time for which this message is expected to be received.
	 * @param id A message id to differentiate it from other messages.
	 */
	public DummyMessage(long time, String id) {
		super(time);
		this.messageId = id;
	}

	/**
	 * Matches only when the condition carries a non-null string id equal to this message's id.
	 */
	@Override
	public boolean match(NodeIdCondition condition) {
		return condition.stringId != null && (condition.stringId.equals(this.messageId));
	}

	public String getMessageId() {
		return messageId;
	}

	/**
	 * Returns the message id instead of TYPE_ID, so each dummy's type is its own id.
	 */
	@Override
	public String getTypeId() {
		return messageId;
	}
}
