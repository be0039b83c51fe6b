/*
 * Declares a rollback controller that sits between an optimistic federate ambassador and the RTI
 * ambassador, sending and receiving messages and handling time requests and grants between
 * initialization and finishing.
 */
package com.dradaren.vsimrti.rti.interfaces;

import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidSimulationStateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.messages.Message;

public interface RollbackControllerInterface {

	public void setFederateAmbassador(OptimisticFederateAmbassador fedAmb) throws InternalFederateException;
	public void sendMessage(Message message);
	/**
	 * Receiving may fail with InvalidSimulationStateException.
	 */
	public void receiveMessage(Message message) throws InvalidSimulationStateException;
	
	public VsimrtiAmbassador setRtiAmbassador(VsimrtiAmbassador rtiAmbassador);
	public void grantTimeAdvance(long time);
	/**
	 * May reject its arguments with InvalidValueException.
	 */
	public void requestAdvanceTime(long time, long lookahead, byte priority) throws InvalidValueException;
	public void initialize(long startTime, long endTime);
	public void finishSimulation();
}
