/*
 * Delivers each published message to the federates whose value condition it matches, after the
 * superclass has done its own type-based handling. interactionAmbassadorMatchMap keys each message
 * type id to a map from subscribing ambassador to its Condition. publishMessage calls the
 * superclass first, then walks the conditional subscribers for the message's type under the shared
 * lock. Rescinding and listing subscriptions hold the same lock and combine the superclass state
 * with this map.
 */
package com.dradaren.vsimrti.rti.services.inter;

import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.interfaces.FederateAmbassador;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.conditions.Condition;
import com.dradaren.vsimrti.rti.services.ActivityTracker;
import com.dradaren.vsimrti.rti.services.FederationManagement;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends {@link TypeBasedInteractionManagement}
 * InteractionManagement including ValueConditions. {@link Condition}.
 */
public class ValueBasedInteractionManagement extends TypeBasedInteractionManagement {

    private static final Logger logger = LoggerFactory.getLogger(TypeBasedInteractionManagement.class);

    /**
     * Matching map which includes all subscribers ({@link FederateAmbassador}) and their respective subscriptions
     * ({@link Condition}).
     */
    protected final Map<String, Map<FederateAmbassador, Condition>> interactionAmbassadorMatchMap = new HashMap<>();

    /**
     * Lock object used for thread safe manipulation of messages.
     */
    private final Object lock = new Object();

    public ValueBasedInteractionManagement(FederationManagement federationManagement) {
        super(federationManagement);
    }

    @Override
    public void publishMessage(Message message) throws InvalidValueException, InternalFederateException {
        super.publishMessage(message);

        // determine subscribers
        Map<FederateAmbassador, Condition> subscribers;
        // No conditional subscriber for this type means nothing more to deliver; the superclass
        // has already handled the message.
        if ((subscribers = interactionAmbassadorMatchMap.get(message.getTypeId())) == null) {
            return;
        }
        synchronized (lock) {
            // make individual delivery of message to each subscriber
            for (Map.Entry<FederateAmbassador, Condition> entry : subscribers.entrySet()) {
                try {
                    // Each ambassador is tested against its own Condition, so one message may
                    // reach some subscribers of a type and not others.
                    if (message.match(entry.getValue())) {
                        ActivityTracker.logReceiveMessage(entry.getKey().getId(), message);
                        entry.getKey().receiveMessage(message);
                    }
                } catch (InternalFederateException e) {
                    logger.error("Error during message distribution", e);
                    // Rethrowing stops the loop, so subscribers later in the map's iteration order
                    // do not receive this message.
                    throw e;
                }
            }
        }
    }

    @Override
    public void rescindMessageSubscription(String federateId, Collection<String> typeIds) {
        synchronized (lock) {
            super.rescindMessageSubscription(federateId, typeIds);
            // With null type ids the superclass is still called, but this map is left unchanged.
            if (typeIds == null) {
                return;
            }
            for (String type : typeIds) {
                if (interactionAmbassadorMatchMap.containsKey(type)) {
                    // Removes only the entry for this federate's ambassador; the type key stays in
                    // the map even if its inner map becomes empty.
                    interactionAmbassadorMatchMap.get(type).remove(fedManagement.getAmbassador(federateId));
                }
            }
        }
    }

    @Override
    public ImmutableCollection<String> getSubscribedMessages(String federateId) {
        synchronized (lock) {
            ArrayList<String> returnValue = new ArrayList<>();
            returnValue.addAll(super.getSubscribedMessages(federateId));

            FederateAmbassador ambassador = fedManagement.getAmbassador(federateId);
            for (Map.Entry<String, Map<FederateAmbassador, Condition>> entry : interactionAmbassadorMatchMap.entrySet()) {
                String type = entry.getKey();
                if (entry.getValue().containsKey(ambassador)) {
                    // The list is not deduplicated: a type subscribed through both the superclass
                    // and this map, such as "A", is returned twice, as ["A", "A"].
                    returnValue.add(type);
                }
            }

            return ImmutableList.copyOf(returnValue);
        }
    }

}
