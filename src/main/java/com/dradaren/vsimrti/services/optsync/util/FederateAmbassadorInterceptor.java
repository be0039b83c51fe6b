/*
 * Wraps a federate ambassador so that a rollback controller sits between it and the RTI: time
 * grants and incoming messages go to the controller rather than the wrapped ambassador, and the
 * RTI ambassador the controller hands back is what the wrapped ambassador gets to use. Identity
 * and priority come from the wrapped ambassador; state, GVT and optimistic hooks do nothing here,
 * and several setup calls are unsupported.
 */
package com.dradaren.vsimrti.services.optsync.util;

import com.dradaren.vsimrti.rti.config.FederateHandle;
import com.dradaren.vsimrti.rti.configuration.CLocalHost;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidSimulationStateException;
import com.dradaren.vsimrti.rti.exceptions.UnknownStateException;
import com.dradaren.vsimrti.rti.federatestarter.DockerFederateExecutor;
import com.dradaren.vsimrti.rti.interfaces.FederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.FederateExecutor;
import com.dradaren.vsimrti.rti.interfaces.OptimisticFederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.RollbackControllerInterface;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.messages.Message;

import java.io.InputStream;

public class FederateAmbassadorInterceptor implements OptimisticFederateAmbassador {

	
	/**
	 * The wrapped federate, called directly only for id, priority, connecting, initializing,
	 * finishing and setting its RTI ambassador.
	 */
	private FederateAmbassador ambassador;
	private RollbackControllerInterface rollbackController;
	
	public FederateAmbassadorInterceptor(FederateAmbassador ambassador,  RollbackControllerInterface rollbackController) {
		this.ambassador = ambassador;	
		this.rollbackController = rollbackController;
	}
	@Override
	public String getId() {
		return ambassador.getId();
	}

	public void optimisticTimeAdvance(long timePoint) throws InternalFederateException {
	}

	@Override
	public void advanceTime(long timePoint) throws InternalFederateException {
		// The wrapped ambassador's advanceTime is not called here; the grant goes only to the
		// rollback controller.
		rollbackController.grantTimeAdvance(timePoint);
		
	}

	@Override
	public void connectToFederate(String federateId, InputStream stdIn, InputStream stdErr)
			throws InternalFederateException {
		ambassador.connectToFederate(federateId, stdIn, stdErr);
	}

	@Override
	public void finishSimulation() throws InternalFederateException {
		// The controller finishes before the wrapped ambassador, the reverse of initialize, where
		// the wrapped ambassador goes first.
		rollbackController.finishSimulation();
		ambassador.finishSimulation();
	}

	@Override
	public void initialize(long startTime, long endTime) throws InternalFederateException {
		ambassador.initialize(startTime, endTime);
		rollbackController.initialize(startTime, endTime);
	}

	@Override
	public void receiveMessage(Message message) throws InternalFederateException {
		try {
			rollbackController.receiveMessage(message);
		} catch (InvalidSimulationStateException e) {
			// The checked InvalidSimulationStateException is wrapped since this method declares
			// only InternalFederateException.
			throw new InternalFederateException(e);
		}
	}

	@Override
	public void setRtiAmbassador(VsimrtiAmbassador rtiAmbassador) {
		// The wrapped ambassador receives whatever the controller returns, not rtiAmbassador
		// itself, so its outgoing RTI calls reach that returned object.
		VsimrtiAmbassador vSimRTIAmbassadorInterceptor = rollbackController.setRtiAmbassador(rtiAmbassador);
		this.ambassador.setRtiAmbassador(vSimRTIAmbassadorInterceptor);
	}

	@Override
	public VsimrtiAmbassador getRtiAmbassador() {
		// Returns null, not the ambassador passed to setRtiAmbassador; no reference to it is kept
		// here.
		return null;
	}

	public void receiveROMessage(Message message) throws InternalFederateException {
	}

	/**
	 * No state is captured or restored here: getState returns null and setState reports false
	 * without using its argument.
	 */
	@Override
	public Object getState() {
		return null;
	}

	@Override
	public boolean setState(Object state) throws UnknownStateException {
		return false;
	}

	@Override
	public void updateGVT(long gvt) {
	}

	@Override
	public FederateExecutor createFederateStarter(String host, int port, CLocalHost.OperatingSystem os) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void connectToFederate(String host, int port) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setHandle(FederateHandle fh) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public byte getPriority() {
		return ambassador.getPriority();
	}

	@Override
	public DockerFederateExecutor createDockerFederateExecutor(String dockerImageName, CLocalHost.OperatingSystem os) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Returns the original federate ambassador that was encapsulated by this interceptor.
	 *
	 * @return Original federate ambassador
	 */
	public FederateAmbassador getInnerAmbassador() {
		return ambassador;
	}

	@Override
	public boolean isTimeConstrained() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isTimeRegulating() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

    @Override
    public int compareTo(FederateAmbassador o) {
        // Ordering uses priority alone, so two ambassadors with equal priority compare as 0.
        return Integer.compare(this.getPriority(), o.getPriority());
    }
	
	
}
