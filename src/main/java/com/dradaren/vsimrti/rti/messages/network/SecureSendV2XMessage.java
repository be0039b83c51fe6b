package com.dradaren.vsimrti.rti.messages.network;

import com.dradaren.vsimrti.rti.objects.v2x.V2XMessage;

import javax.annotation.concurrent.Immutable;

/**
 * A {@link SendV2XMessage} of a secured V2X message; it is published under its own type id.
 */
@Immutable
public class SecureSendV2XMessage extends SendV2XMessage {
	private static final long serialVersionUID = -1L;

	public static final String TYPE_ID = SecureSendV2XMessage.class.getSimpleName();

	public SecureSendV2XMessage(long time, V2XMessage message) {
		super(time, message);
	}

	@Override
	public String toString() {
		return "SecureSendV2XMessage{message=" + getMessage() + '}';
	}
}
