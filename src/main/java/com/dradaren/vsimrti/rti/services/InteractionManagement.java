package com.dradaren.vsimrti.rti.services;

import com.dradaren.vsimrti.rti.config.InternalMessage;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.messages.Message;

import com.google.common.collect.ImmutableCollection;

import java.util.Collection;
import java.util.List;

/**
 * Delivers published messages to the federates that subscribed to them.
 */
public interface InteractionManagement {

    /**
     * Hands the message to every subscribed federate except its sender.
     */
    void publishMessage(Message message) throws InvalidValueException, InternalFederateException;

    void subscribeMessages(InteractionFederateHandle federate, List<InternalMessage> messages);

    /**
     * Removes the federate's subscriptions of the given types, or all of them for null.
     */
    void rescindMessageSubscription(String federateId, Collection<String> typeIds);

    ImmutableCollection<String> getSubscribedMessages(String federateId);
}
