/*
 * Keeps, per message type id, the set of subscribed federate ids. On publish it copies that set
 * under the lock, then outside the lock hands the message to each subscriber's ambassador. After
 * each delivery it asks time management to schedule that receiver at the message time.
 * Subscribing, rescinding and listing all lock the same map.
 */
package com.dradaren.vsimrti.rti.services.inter;

import com.dradaren.vsimrti.rti.config.InternalMessage;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.interfaces.FederateAmbassador;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.services.ActivityTracker;
import com.dradaren.vsimrti.rti.services.FederationManagement;
import com.dradaren.vsimrti.rti.services.InteractionFederateHandle;
import com.dradaren.vsimrti.rti.services.InteractionManagement;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Delivers a message to every federate subscribed to its type id, except its sender, and
 * schedules each receiver at the message's time.
 */
public class TypeBasedInteractionManagement implements InteractionManagement {

    /**
     * Consulted on every publish for ambassadors and the time management.
     */
    protected final FederationManagement fedManagement;

    /**
     * Subscribed federate ids per message type id, in order of subscription.
     */
    private final Map<String, Set<String>> subscriptions = new LinkedHashMap<>();

    public TypeBasedInteractionManagement(FederationManagement federationManagement) {
        this.fedManagement = federationManagement;
    }

    @Override
    public void publishMessage(Message message) throws InvalidValueException, InternalFederateException {
        List<String> receivers;
        // The copy lets receivers subscribe or rescind during delivery without altering the set
        // being iterated, and keeps the lock free while ambassadors run.
        synchronized (subscriptions) {
            Set<String> subscribers = subscriptions.get(message.getTypeId());
            receivers = subscribers == null ? new ArrayList<>() : new ArrayList<>(subscribers);
        }
        for (String federateId : receivers) {
            FederateAmbassador ambassador = fedManagement.getAmbassador(federateId);
            // An id with no joined federate is skipped, so a stale subscription does not fail the
            // publish.
            if (federateId.equals(message.getSenderId()) || ambassador == null) {
                continue;
            }
            ActivityTracker.logReceiveMessage(federateId, message);
            // Delivery comes before scheduling: a time-constrained ambassador queues the message,
            // then scheduleFederate ensures a grant exists at or after its time.
            ambassador.receiveMessage(message);
            fedManagement.getTimeManagement().scheduleFederate(federateId, message.getTime());
        }
    }

    @Override
    public void subscribeMessages(InteractionFederateHandle federate, List<InternalMessage> messages) {
        synchronized (subscriptions) {
            for (InternalMessage message : messages) {
                // Keyed by the message name; subscribing twice adds nothing because the set
                // ignores duplicates.
                subscriptions.computeIfAbsent(message.getName(), k -> new LinkedHashSet<>()).add(federate.getId());
            }
        }
    }

    @Override
    public void rescindMessageSubscription(String federateId, Collection<String> typeIds) {
        synchronized (subscriptions) {
            for (Map.Entry<String, Set<String>> entry : subscriptions.entrySet()) {
                // A null collection means every type; sets left empty stay in the map.
                if (typeIds == null || typeIds.contains(entry.getKey())) {
                    entry.getValue().remove(federateId);
                }
            }
        }
    }

    @Override
    public ImmutableCollection<String> getSubscribedMessages(String federateId) {
        List<String> types = new ArrayList<>();
        synchronized (subscriptions) {
            // Types come out in the order each type was first subscribed by any federate.
            for (Map.Entry<String, Set<String>> entry : subscriptions.entrySet()) {
                if (entry.getValue().contains(federateId)) {
                    types.add(entry.getKey());
                }
            }
        }
        // Copied into an immutable list outside the lock, so callers cannot change the
        // subscriptions through it.
        return ImmutableList.copyOf(types);
    }
}
