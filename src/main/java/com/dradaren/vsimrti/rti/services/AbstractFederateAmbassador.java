package com.dradaren.vsimrti.rti.services;

import com.dradaren.vsimrti.rti.ambassadorimpl.MessageQueue;
import com.dradaren.vsimrti.rti.config.FederateHandle;
import com.dradaren.vsimrti.rti.configuration.CLocalHost;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.federatestarter.DockerFederateExecutor;
import com.dradaren.vsimrti.rti.interfaces.FederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.FederateExecutor;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the federate ambassadors. A time constrained federate gets its messages queued until
 * its time is granted; any other federate processes each message as it arrives.
 */
public abstract class AbstractFederateAmbassador implements FederateAmbassador {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * The federate's access to the RTI, set when the federate joins.
     */
    protected VsimrtiAmbassador rti;

    /**
     * Messages received but not yet processed, ordered by time.
     */
    protected final MessageQueue messageQueue = new MessageQueue();

    protected final AmbassadorParameter ambassadorParameter;

    protected FederateHandle handle;

    public AbstractFederateAmbassador(AmbassadorParameter ambassadorParameter) {
        this.ambassadorParameter = ambassadorParameter;
    }

    @Override
    public String getId() {
        return ambassadorParameter.id;
    }

    @Override
    public void initialize(long startTime, long endTime) throws InternalFederateException {
        log.debug("initialize(startTime={}, endTime={})", startTime, endTime);
    }

    /**
     * Queues the message for a time constrained federate, else processes it at once.
     */
    @Override
    public void receiveMessage(Message message) throws InternalFederateException {
        if (isTimeConstrained()) {
            synchronized (messageQueue) {
                messageQueue.add(message);
            }
        } else {
            processMessage(message);
        }
    }

    /**
     * Processes every queued message up to the granted time, then the grant itself.
     */
    @Override
    public void advanceTime(long time) throws InternalFederateException {
        Message<?> message;
        while (true) {
            synchronized (messageQueue) {
                message = messageQueue.getNextMessage(time);
            }
            if (message == null) {
                break;
            }
            processMessage(message);
        }
        processTimeAdvanceGrant(time);
    }

    /**
     * Processes one message whose time has come.
     */
    protected void processMessage(Message message) throws InternalFederateException {
    }

    /**
     * Called after the messages up to a granted time are processed.
     */
    protected void processTimeAdvanceGrant(long time) throws InternalFederateException {
    }

    @Override
    public void finishSimulation() throws InternalFederateException {
        log.debug("finishSimulation()");
    }

    @Override
    public void connectToFederate(String federateId, InputStream stdOut, InputStream stdErr) throws InternalFederateException {
    }

    @Override
    public void connectToFederate(String host, int port) {
    }

    @Override
    public void setRtiAmbassador(VsimrtiAmbassador ambassador) {
        this.rti = ambassador;
    }

    @Override
    public void setHandle(FederateHandle handle) {
        this.handle = handle;
    }

    @Override
    public byte getPriority() {
        return handle != null ? handle.getPriority() : 50;
    }

    /**
     * An ambassador whose federate is a process of its own overrides this; the others have none
     * to start.
     */
    @Override
    public FederateExecutor createFederateStarter(String host, int port, CLocalHost.OperatingSystem os) {
        return null;
    }

    @Override
    public DockerFederateExecutor createDockerFederateExecutor(String dockerImageName, CLocalHost.OperatingSystem os) {
        return new DockerFederateExecutor(dockerImageName, os);
    }

    @Override
    public int compareTo(FederateAmbassador o) {
        return Integer.compare(getPriority(), o.getPriority());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getId() + "]";
    }
}
