package com.dradaren.vsimrti.rti.util;

import com.dradaren.vsimrti.rti.messages.AntiMessage;
import com.dradaren.vsimrti.rti.messages.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

/**
 * This class is used to keep track of messages. Messages are stored in a PriorityQueue; an added AntiMessage
 * removes its original message from the history.
 */
public class MessageHistory implements IMessageHistory {

    /**
     * Queue of processed messages.
     */
    private final PriorityQueue<Message> messages = new PriorityQueue<>();

    /**
     * An AntiMessage is never stored. It only removes its original, and returns false if that
     * original is not present.
     */
    @Override
    public boolean addMessage(Message msg) {
        if (msg instanceof AntiMessage) {
            Message realMessage = ((AntiMessage) msg).getOriginalMessage();
            if (messages.contains(realMessage)) {
                messages.remove(realMessage);
                return true;
            } else {
                return false;
            }
        } else {
            return messages.add(msg);
        }
    }

    @Override
    public int discardMessages(long fossilTime) {
        int count = 0;
        // Stops at the first head that is not older than fossilTime. This relies on the natural
        // ordering of Message putting earlier times at the head.
        while (messages.peek() != null && messages.peek().getTime() < fossilTime) {
            // discard message older than the fossil time
            messages.poll();
            count++;
        }
        return count;
    }

    @Override
    public boolean removeMessage(Message msg) {
        return messages.remove(msg);
    }

    @Override
    public List<Message> getMessages(long timestampFrom, long timestampTo) {
        // Checked only when assertions are enabled. An inverted range otherwise just returns an
        // empty list.
        assert timestampFrom <= timestampTo;

        List<Message> queriedMessages = new ArrayList<>();

        // Sort messages ascending before returning.
        Object[] queue = messages.toArray();
        // The PriorityQueue array is only heap-ordered, so the snapshot is sorted by Message's
        // natural ordering before filtering.
        Arrays.sort(queue);

        for (Object e : queue) {
            Message m = (Message) e;
            if (m.getTime() >= timestampFrom && m.getTime() <= timestampTo) {
                queriedMessages.add(m);
            }
        }

        return queriedMessages;
    }

    @Override
    public String toString() {
        // Sort messages ascending before returning.

        StringBuilder returnString = new StringBuilder();
        Object[] queue = messages.toArray();
        Arrays.sort(queue);
        for (Object e : queue) {
            returnString.append(((Message) e).toString()).append("\n");
        }

        return returnString.toString();
    }

    /**
     * Removes all these messages from history.
     *
     * @param retractedMessages Messages to be removed from history.
     */
    public void retractMessages(List<Message> retractedMessages) {
        // Removal uses equals; entries not in the history are ignored.
        messages.removeAll(retractedMessages);
    }
}
