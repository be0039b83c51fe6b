/*
 * Gives one federate its view of the RTI: each call is forwarded to the time or interaction
 * management of the shared FederationManagement, tagged with this federate's id. Sending stamps
 * the id as sender before publishing; subscribing wraps it in an InteractionFederateHandle. The
 * short requestAdvanceTime delegates to the long one, and unsubscribeMessages delegates to
 * rescindMessages.
 */
package com.dradaren.vsimrti.rti.ambassadorimpl;

import com.dradaren.vsimrti.rti.config.InternalMessage;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.interfaces.impl.DefaultRandomNumberGenerator;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.services.FederationManagement;
import com.dradaren.vsimrti.rti.services.InteractionFederateHandle;

import com.google.common.collect.ImmutableCollection;

import java.util.Collection;
import java.util.List;

/**
 * The RTI as one joined federate sees it: every call is made on behalf of that federate.
 */
public class LocalVsimrtiAmbassador implements VsimrtiAmbassador {

    private final FederationManagement federation;

    /**
     * The id passed on every forwarded call; it decides whose time, subscriptions and messages are
     * affected.
     */
    private final String federateId;

    public LocalVsimrtiAmbassador(FederationManagement federation, String federateId) {
        this.federation = federation;
        this.federateId = federateId;
    }

    @Override
    public void requestAdvanceTime(long time) throws InvalidValueException {
        // Fills in a lookahead of 0 and a priority of 0.
        requestAdvanceTime(time, 0, (byte) 0);
    }

    @Override
    public void requestAdvanceTime(long time, long lookahead, byte priority) throws InvalidValueException {
        // Only the federate id and the time are forwarded; the lookahead and priority arguments do
        // not reach time management.
        federation.getTimeManagement().requestAdvanceTime(federateId, time);
    }

    /**
     * Stamps this federate as the sender and publishes the message.
     */
    @Override
    public void sendMessage(Message message) throws InvalidValueException, InternalFederateException {
        // Set before publishing, so subscribers receive the message with this federate as sender.
        message.setSenderId(federateId);
        federation.getInteractionManagement().publishMessage(message);
    }

    @Override
    public long getNextEventTimestamp() throws InvalidValueException {
        // Asked without the federate id, so every federate gets the federation's value.
        return federation.getTimeManagement().getNextEventTimestamp();
    }

    @Override
    public void subscribeMessages(List<InternalMessage> messages) {
        federation.getInteractionManagement().subscribeMessages(new InteractionFederateHandle(federateId), messages);
    }

    @Override
    public ImmutableCollection<String> getSubscribedMessages() {
        return federation.getInteractionManagement().getSubscribedMessages(federateId);
    }

    @Override
    public void rescindMessages(Collection<String> messageNames) {
        // Both ways of leaving a subscription end here, with this federate's id.
        federation.getInteractionManagement().rescindMessageSubscription(federateId, messageNames);
    }

    @Override
    public void unsubscribeMessages(Collection<String> messages) {
        rescindMessages(messages);
    }

    /**
     * Seeded from the scenario's random seed when one is set.
     */
    @Override
    public RandomNumberGenerator createRandomNumberGenerator() {
        // Each call builds a new generator.
        return new DefaultRandomNumberGenerator(federation.getSimulationParameters().getRandomSeed());
    }
}
