package com.dradaren.vsimrti.rti.ambassadorimpl;

import com.dradaren.vsimrti.rti.messages.Message;

import java.util.Arrays;
import java.util.PriorityQueue;

/**
 * A {@link MessageQueue} is used to hold multiple messages.
 * It is a {@link PriorityQueue} that holds {@link Message}s.
 * It can be accessed with {@link Message#getTime()} as a priority.
 * @see Message#compareTo(Object)
 */
public class MessageQueue extends PriorityQueue<Message<?>> {

    private static final long serialVersionUID = 2716893528439828682L;

    /**
     * Returns the next message. A given time represents the horizon.
     * If no message was received before this horizon, it returns null.
     * Else, it returns the next message and removes it from the list.
     *
     * @param time Time of the request. Represents the horizon for the next message.
     * @return the next message or null if no message is present
     */
    public Message<?> getNextMessage(long time) {
        Message<?> next;
        // A head message later than the horizon is only peeked, so it stays queued for a later
        // call with a larger time.
        if ((next = peek()) == null || next.getTime() > time) {
            return null;
        }
        return poll();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Iterating a PriorityQueue does not follow priority order, so a copy is sorted by
        // Message#compareTo and the queue itself is left unchanged.
        Object[] messages = this.toArray();
        Arrays.sort(messages);
        for (Object message : messages) {
            builder.append(message.toString());
            builder.append("\n");
        }
        return builder.toString();
    }
}
