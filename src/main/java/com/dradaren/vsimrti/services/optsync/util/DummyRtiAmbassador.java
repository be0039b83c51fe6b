/*
 * Stands in for the RTI as a no-op: time advance requests and sent messages are dropped, the next
 * event timestamp is fixed at 0, and subscription and random number generator calls throw
 * UnsupportedOperationException.
 */
package com.dradaren.vsimrti.services.optsync.util;

import com.dradaren.vsimrti.rti.config.InternalMessage;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.messages.Message;
import com.google.common.collect.ImmutableCollection;

import java.util.Collection;
import java.util.List;

/**
 * A dummy RTI ambassador that ignores time requests and messages;
 * subscriptions and random number generators are not supported.
 *
 */
public class DummyRtiAmbassador implements VsimrtiAmbassador {

    /**
     * Does nothing and never throws the declared InvalidValueException, whatever advance time is
     * passed, including times in the past.
     */
    @Override
    public void requestAdvanceTime(long advanceTime) throws InvalidValueException {
    }

    @Override
    public void requestAdvanceTime(long newMessageTime, long currentTime, byte prio) throws InvalidValueException {
    }

    /**
     * The message is discarded; nothing is forwarded or queued, so it is never delivered through
     * this ambassador.
     */
    @Override
    public void sendMessage(Message message) throws InvalidValueException, InternalFederateException {
    }

    @Override
    public long getNextEventTimestamp() throws InvalidValueException {
        // Stays 0 even after advance requests.
        return 0;
    }

    @Override
    public void subscribeMessages(List<InternalMessage> messages) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableCollection<String> getSubscribedMessages() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rescindMessages(Collection<String> messageNames) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unsubscribeMessages(Collection<String> messages) {
        // Delegates to rescindMessages, so unsubscribing throws UnsupportedOperationException as
        // well.
        rescindMessages(messages);
    }

    @Override
    public RandomNumberGenerator createRandomNumberGenerator() {
        throw new UnsupportedOperationException();
    }
}
