/*
 * Carries, at a simulation time, the ids of V2X messages that receivers may drop; two such
 * messages are equal when their id lists are equal, whatever their time or Message id.
 */
package com.dradaren.vsimrti.rti.messages.network;

import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This message tells that the V2X messages with the given ids are gone and may be dropped.
 */
public class DeleteV2XMessages extends Message<Condition> {
    private static final long serialVersionUID = 1L;
    /**
     * The same string Message.getTypeId yields for an instance of exactly this class, so it can
     * name the type when subscribing.
     */
    public final static String TYPE_ID = DeleteV2XMessages.class.getSimpleName();
    /**
     * Kept as passed, not copied; later changes the sender makes to the list show through the
     * getter and change hashCode.
     */
    private final List<Integer> messageIds;

    public DeleteV2XMessages(long time, List<Integer> messageIds) {
        super(time);
        this.messageIds = messageIds;
    }

    public List<Integer> getMessageIds() {
        return messageIds;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 61).append(messageIds).toHashCode();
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
        return new EqualsBuilder().append(messageIds, ((DeleteV2XMessages) obj).messageIds).isEquals();
    }

    @Override
    public String toString() {
        return "DeleteV2XMessages{messageIds=" + messageIds + '}';
    }
}
