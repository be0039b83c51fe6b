package com.dradaren.vsimrti.rti.interfaces;

import com.dradaren.vsimrti.rti.config.InternalMessage;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.messages.Message;

import com.google.common.collect.ImmutableCollection;

import java.util.Collection;
import java.util.List;

/**
 * What a federate calls on the RTI.
 */
public interface VsimrtiAmbassador {

    /**
     * Asks the RTI to advance this federate to the given time.
     */
    void requestAdvanceTime(long time) throws InvalidValueException;

    /**
     * Asks the RTI to advance this federate to the given time.
     *
     * @param lookahead how far ahead of the time the federate may be sent messages
     * @param priority  a hint for ordering requests of the same time
     */
    void requestAdvanceTime(long time, long lookahead, byte priority) throws InvalidValueException;

    /**
     * Publishes a message to every other federate subscribed to its type.
     */
    void sendMessage(Message message) throws InvalidValueException, InternalFederateException;

    /**
     * @return the time of the earliest pending time advance in the federation
     */
    long getNextEventTimestamp() throws InvalidValueException;

    void subscribeMessages(List<InternalMessage> messages);

    ImmutableCollection<String> getSubscribedMessages();

    void rescindMessages(Collection<String> messageNames);

    void unsubscribeMessages(Collection<String> messages);

    /**
     * @return a random number generator seeded from the scenario's seed when one is set
     */
    RandomNumberGenerator createRandomNumberGenerator();
}
