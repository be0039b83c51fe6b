package com.dradaren.vsimrti.rti.messages.traffic;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.NodeIdCondition;

import java.util.Arrays;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message contains serialized information from an application which
 * should be sent to SUMO via TraCI.
 * It is immutable.
 */
@Immutable
public final class SumoTraciByteArrayMessage extends Message<NodeIdCondition> {
    private static final long serialVersionUID = -1L;
    public final static String TYPE_ID = SumoTraciByteArrayMessage.class.getSimpleName();
    private final String msgId;
    /**
     * Stored as the caller's array, without copying.
     */
    private final byte[] msg;

    /**
     * Creates a new SumoTraciByteArrayMessage.
     *
     * @param messageTime Time where the message has been generated.
     * @param msgId       The id of the data you want to send to SUMO as used in the TraCI protocol.
     * @param msg         A message following TraCI rules e.g. for serialization.
     */
    public SumoTraciByteArrayMessage(long messageTime, String msgId, byte[] msg) {
        super(messageTime);
        this.msgId = msgId;
        this.msg = msg;
    }

    /**
     * Getter for the Message ID
     *
     * @return the messageID
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * Clones the received message and returns this copy. As the received byte array itself is not exposed, SUMO cannot
     * change the received message and thus compromise possible other receivers.
     *
     * @return the received message.
     */
    public byte[] getMsg() {
        // Returns a fresh copy on every call, so receivers can change their bytes without
        // affecting each other. The array must be non-null here and in getMsgLength.
        return msg.clone();
    }

    /**
     * Returns the array length of the received message.
     *
     * @return the length of the message.
     */
    public int getMsgLength() {
        // Reads the length directly, avoiding the copy that getMsg makes.
        return msg.length;
    }

    @Override
    public int hashCode() {
        // For an array, HashCodeBuilder folds in each byte, so equal contents give equal hashes
        // whatever the array instance.
        return new HashCodeBuilder(7, 23)
                .append(msgId)
                .append(msg)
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
        SumoTraciByteArrayMessage rhs = (SumoTraciByteArrayMessage) obj;
        // EqualsBuilder compares byte arrays element by element, not by reference.
        return new EqualsBuilder()
                .append(msgId, rhs.msgId)
                .append(msg, rhs.msg)
                .isEquals();
    }

    @Override
    public String toString() {
        // Prints every byte, so a large payload produces a long string.
        return "SumoTraciByteArrayMessage{" + "msgId=" + msgId + ", msg=" + Arrays.toString(msg) + '}';
    }
}
