/*
 * Declares what a federate manager offers: recording sent and received messages, scheduling
 * events, setting start and end time, RTI ambassador and window size, and advancing, synchronizing
 * and finishing simulation time.
 */
package com.dradaren.vsimrti.rti.interfaces;

import com.dradaren.vsimrti.rti.events.Event;
import com.dradaren.vsimrti.rti.messages.Message;

public interface FederateManagerInterface {
	
	public void addReceivedMessage(Message msg);
	public void addSentMessage(Message msg);
	public void scheduleEvent(Event event);
	public void initialize(long startTime, long endTime);
	public void setRtiAmbassador(VsimrtiAmbassador rtiAmbassador);
	
	public void grantTimeAdvance(long time);
	public void synchronize(long time);
	public void setWindowSize(long windowSize);
	public void finishSimulation();
}
