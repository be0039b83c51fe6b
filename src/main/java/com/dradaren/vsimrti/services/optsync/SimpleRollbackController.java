/*
 * Connects an optimistic federate to the runtime infrastructure. setFederateAmbassador builds a
 * TimeWarpFederateManager, and that manager then handles received and sent messages, time grants,
 * scheduled events, initialization and finishing. setRtiAmbassador returns an interceptor that
 * wraps the real RTI ambassador together with this controller. setFederateAmbassador must be
 * called before the other methods, because they use federateManager, which stays null until then.
 */
package com.dradaren.vsimrti.services.optsync;

import com.dradaren.vsimrti.rti.events.Event;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidSimulationStateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.interfaces.FederateManagerInterface;
import com.dradaren.vsimrti.rti.interfaces.OptimisticFederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.RollbackControllerInterface;
import com.dradaren.vsimrti.rti.interfaces.StateSaveManagerInterface;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.services.optsync.state.SimpleStateSaveManager;
import com.dradaren.vsimrti.services.optsync.util.VSimRTIAmbassadorInterceptor;

public class SimpleRollbackController implements RollbackControllerInterface {

    FederateManagerInterface federateManager;
    OptimisticFederateAmbassador innerAmbassador;
    VsimrtiAmbassador rtiAmbassador;
    private StateSaveManagerInterface stateSaveManager;
    private long windowSize;

    public SimpleRollbackController(StateSaveManagerInterface stateSaveManager, long windowSize) {
        this.stateSaveManager = stateSaveManager;
        this.windowSize = windowSize;
    }

    /**
     * Defaults to a new SimpleStateSaveManager and a window size of -1, which
     * setFederateAmbassador passes to the manager unchanged.
     */
    public SimpleRollbackController() {
        this(new SimpleStateSaveManager(), -1);
    }

    @Override
    public void grantTimeAdvance(long logicalTime) {
        // The manager is granted the time first and then synchronized at that same logical time.
        federateManager.grantTimeAdvance(logicalTime);
        federateManager.synchronize(logicalTime);
    }

    @Override
    public void receiveMessage(Message msg) throws InvalidSimulationStateException {
        federateManager.addReceivedMessage(msg);

        // Each received message is recorded and then asks the RTI to advance to that message's
        // timestamp. An InvalidValueException is only printed, so the recorded message stays in
        // the manager.
        try {
            rtiAmbassador.requestAdvanceTime(msg.getTime());
        } catch (InvalidValueException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessage(Message msg) {
        federateManager.addSentMessage(msg);
    }

    @Override
    public void setFederateAmbassador(OptimisticFederateAmbassador federateAmbassador) throws InternalFederateException {
        this.innerAmbassador = federateAmbassador;
        this.federateManager = new TimeWarpFederateManager(innerAmbassador, stateSaveManager);
        federateManager.setWindowSize(windowSize);
    }

    @Override
    public VsimrtiAmbassador setRtiAmbassador(VsimrtiAmbassador rtiAmbassador) {
        this.rtiAmbassador = rtiAmbassador;
        VSimRTIAmbassadorInterceptor rtiAInterceptor = new VSimRTIAmbassadorInterceptor(this.rtiAmbassador, this);

        // The manager gets the unwrapped ambassador, while the caller gets the interceptor built
        // around it.
        federateManager.setRtiAmbassador(rtiAmbassador);
        return rtiAInterceptor;
    }

    @Override
    public void requestAdvanceTime(long time, long lookahead, byte iterationStep) throws InvalidValueException {
        // schedule an event without payload for the requested time
        federateManager.scheduleEvent(new Event(time, null));
        // The event without payload is scheduled at the requested time before the request is
        // forwarded to the RTI.
        rtiAmbassador.requestAdvanceTime(time, lookahead, iterationStep);
    }

    @Override
    public void initialize(long startLocalVirtualTime, long endTime) {
        federateManager.initialize(startLocalVirtualTime, endTime);
    }

    @Override
    public void finishSimulation() {
        federateManager.finishSimulation();
    }


}
