/*
 * Sits between a federate and the real RTI ambassador and splits calls by kind. Both
 * requestAdvanceTime overloads end at the controller. sendMessage reaches the controller first and
 * then the wrapped ambassador. Timestamp queries, subscription changes and random number
 * generators go straight to the wrapped ambassador. Both collaborators are set once in the
 * constructor, and this class keeps no state of its own.
 */
package com.dradaren.vsimrti.services.optsync.util;

import com.dradaren.vsimrti.rti.config.InternalMessage;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.interfaces.RandomNumberGenerator;
import com.dradaren.vsimrti.rti.interfaces.RollbackControllerInterface;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.messages.Message;
import com.google.common.collect.ImmutableCollection;

import java.util.Collection;
import java.util.List;

/**
 * Wraps an RTI ambassador. Time requests and outgoing messages pass through a rollback controller.
 */
public class VSimRTIAmbassadorInterceptor implements VsimrtiAmbassador {
	

	/**
	 * Receives every call except time requests, and receives outgoing messages only after the
	 * controller returns normally.
	 */
	private VsimrtiAmbassador ambassador;
	private RollbackControllerInterface rollbackController;
	
	/**
	 * Neither argument is checked here, so a null fails only at the first call that uses it.
	 */
	public VSimRTIAmbassadorInterceptor(VsimrtiAmbassador ambassador, RollbackControllerInterface rollbackController) {
		this.ambassador = ambassador;	
		this.rollbackController = rollbackController;
	}
	@Override
	public void requestAdvanceTime(long newMessageTime) throws InvalidValueException {
		// Passes currentTime 0 and priority 0.
		this.requestAdvanceTime(newMessageTime, 0, (byte)0);
	}

	/**
	 * The wrapped ambassador never sees time requests, so any advance it makes must be triggered
	 * by the controller.
	 */
	@Override
	public void requestAdvanceTime(long newMessageTime, long currentTime, byte prio) throws InvalidValueException {
		 // Time requests go only to the controller, never to the wrapped ambassador.
		 rollbackController.requestAdvanceTime(newMessageTime, currentTime, prio);
	}
	
	@Override
	public void sendMessage(Message message) throws InvalidValueException, InternalFederateException {
		// The controller sees each message first. If it throws, the message is not forwarded.
		rollbackController.sendMessage(message);
		ambassador.sendMessage(message);
	}
	
	@Override
	public long getNextEventTimestamp() throws InvalidValueException {
		return ambassador.getNextEventTimestamp();
	}
	
	/**
	 * Subscription calls skip the controller and act on the wrapped ambassador at once.
	 */
	@Override
	public void subscribeMessages(List<InternalMessage> messages) {
		ambassador.subscribeMessages(messages);
	}
	
	@Override
	public ImmutableCollection<String> getSubscribedMessages() {
		return ambassador.getSubscribedMessages();
	}
	
	@Override
	public void rescindMessages(Collection<String> messageNames) {
		ambassador.rescindMessages(messageNames);
	}
	
	@Override
	public void unsubscribeMessages(Collection<String> messages) {
		ambassador.unsubscribeMessages(messages);
	}
	
	@Override
	public RandomNumberGenerator createRandomNumberGenerator() {
		return ambassador.createRandomNumberGenerator();
	}

}
