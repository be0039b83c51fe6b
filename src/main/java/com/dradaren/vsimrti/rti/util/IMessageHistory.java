package com.dradaren.vsimrti.rti.util;

import com.dradaren.vsimrti.rti.messages.Message;

import java.util.List;

/**
 * This interface describes the behaviour a message history should implement. The implementation is free to choose
 * the data-structure or method to store messages. Messages should be removed from the history if they were already
 * processed and aren't relevant anymore.
 */
public interface IMessageHistory {

    /**
     * Adds a message to the history.
     *
     * @param message message to be added
     * @return true if the history was changed
     */
    boolean addMessage(Message message);

    /**
     * Discards messages from this message history if they are not relevant anymore.
     * Removes messages having a timestamp smaller than the fossil time.
     *
     * @param fossilTime Time of state fossil.
     *
     * @return Returns amount of discarded messages.
     */
    int discardMessages(long fossilTime);

    /**
     * Removes a message from the history.
     *
     * @param msg message to be removed
     * @return true if successful
     */
    boolean removeMessage(Message msg);

    /**
     * Gets messages between timestamps.
     *
     * @param timestampFrom get starting from
     * @param timestampTo last timestamp
     * @return list of messages
     */
    List<Message> getMessages(long timestampFrom, long timestampTo);
}
