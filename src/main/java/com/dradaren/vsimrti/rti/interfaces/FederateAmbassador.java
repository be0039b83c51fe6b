package com.dradaren.vsimrti.rti.interfaces;

import com.dradaren.vsimrti.rti.config.FederateHandle;
import com.dradaren.vsimrti.rti.configuration.CLocalHost;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.federatestarter.DockerFederateExecutor;
import com.dradaren.vsimrti.rti.messages.Message;

import java.io.InputStream;

/**
 * What the RTI calls on a joined federate: the federate's side of the coupling. Ambassadors are
 * ordered by their priority (0 is the highest).
 */
public interface FederateAmbassador extends Comparable<FederateAmbassador> {

    /**
     * @return the federate's id as given in the scenario
     */
    String getId();

    /**
     * Called once before the simulation starts.
     */
    void initialize(long startTime, long endTime) throws InternalFederateException;

    /**
     * Grants the federate the given time: it may process everything up to it.
     */
    void advanceTime(long time) throws InternalFederateException;

    /**
     * Hands the federate a message it subscribed to.
     */
    void receiveMessage(Message message) throws InternalFederateException;

    /**
     * Called once when the simulation has ended.
     */
    void finishSimulation() throws InternalFederateException;

    /**
     * Connects to a federate process that was started by the RTI, through its output streams.
     */
    void connectToFederate(String federateId, InputStream stdOut, InputStream stdErr) throws InternalFederateException;

    /**
     * Connects to a federate that is already running at the given address.
     */
    void connectToFederate(String host, int port);

    void setRtiAmbassador(VsimrtiAmbassador ambassador);

    void setHandle(FederateHandle handle);

    byte getPriority();

    /**
     * Creates the executor that starts the federate's process on the given host.
     */
    FederateExecutor createFederateStarter(String host, int port, CLocalHost.OperatingSystem os);

    /**
     * Creates the executor that runs the federate from the given docker image.
     */
    DockerFederateExecutor createDockerFederateExecutor(String dockerImageName, CLocalHost.OperatingSystem os);

    /**
     * @return true if the federate receives messages only up to its granted time
     */
    boolean isTimeConstrained();

    /**
     * @return true if the federate's time advances hold back the other federates
     */
    boolean isTimeRegulating();
}
