/*
 * Test helper that creates a federation's services in ComponentFactory under a random id and
 * reaches every service through that id. The constructor creates the services and sets the time
 * frame 0..endTime. join registers an ambassador and its subscriptions; run blocks in the time
 * service until the simulation ends, then stops the federation. Recorder is a federate that logs
 * its grants and messages and runs an onGrant script inside each grant, from which tests request
 * later times or send messages.
 */
package com.dradaren.vsimrti.rti.services;

import com.dradaren.vsimrti.rti.config.FederateHandle;
import com.dradaren.vsimrti.rti.config.InternalMessage;
import com.dradaren.vsimrti.rti.config.SimulationParameters;
import com.dradaren.vsimrti.rti.interfaces.FederateAmbassador;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Builds a federation through the RTI's own services, as the runner joins it, for tests.
 */
public class TestFederation {

    /**
     * A fresh id per instance keeps the services of different federations apart, since all lookups
     * go through it.
     */
    public final String simId = UUID.randomUUID().toString();

    public TestFederation(long endTime, Long seed) {
        SimulationParameters params = new SimulationParameters();
        params.setFederationId(simId);
        // The seed may be null, as the tests pass it.
        params.setRandomSeed(seed);
        ComponentFactory.createServiceInstances(simId, params, false, 0);
        ComponentFactory.getTimeManagementService(simId).setTimeFrame(0, endTime);
    }

    /**
     * Joins the ambassador and subscribes it to the given message types.
     */
    public TestFederation join(FederateAmbassador ambassador, int priority, String... types) throws Exception {
        // The ambassador's own id names the handle, and the priority is passed on as a byte.
        ComponentFactory.getFederationManagementService(simId).joinFederate(new FederateHandle(ambassador.getId(), ambassador, (byte) priority));
        // Each type name becomes one InternalMessage; with no types the subscription list is
        // empty.
        List<InternalMessage> messages = Arrays.stream(types).map(InternalMessage::new).collect(Collectors.toList());
        ComponentFactory.getInteractionManagementService(simId).subscribeMessages(new InteractionFederateHandle(ambassador.getId()), messages);
        return this;
    }

    public TimeManagement time() {
        return ComponentFactory.getTimeManagementService(simId);
    }

    public void run() throws Exception {
        time().runSimulation();
        // The federation is stopped only after runSimulation returns.
        ComponentFactory.getFederationManagementService(simId).stopFederation();
    }

    public static AmbassadorParameter parameter(String id, File configuration) {
        // The id serves as both the first and second argument; the configuration may be null.
        return new AmbassadorParameter(id, id, configuration);
    }

    /**
     * A federate that records its grants and processed messages, and runs a script on each grant.
     */
    public static class Recorder extends AbstractFederateAmbassador {

        public final List<Long> grants = new ArrayList<>();
        public final List<Message> processed = new ArrayList<>();
        /**
         * Decides isTimeConstrained; the Recorder always reports itself time regulating.
         */
        private final boolean constrained;
        /**
         * The default script does nothing, so a Recorder without one just logs grants.
         */
        public Script onGrant = t -> { };

        public Recorder(String id, boolean constrained) {
            super(parameter(id, null));
            this.constrained = constrained;
        }

        /**
         * Times are passed on in argument order; the time service orders the grants, so (30, 10,
         * 50) is granted as 10, 30.
         */
        public Recorder requestAt(long... times) throws Exception {
            for (long t : times) {
                rti.requestAdvanceTime(t);
            }
            return this;
        }

        public void send(Message message) throws Exception {
            rti.sendMessage(message);
        }

        @Override
        protected void processMessage(Message message) {
            processed.add(message);
        }

        @Override
        protected void processTimeAdvanceGrant(long time) throws com.dradaren.vsimrti.rti.exceptions.InternalFederateException {
            grants.add(time);
            // Scripts may throw any checked exception; it is wrapped in InternalFederateException,
            // the only one this method declares.
            try {
                onGrant.run(time);
            } catch (Exception e) {
                throw new com.dradaren.vsimrti.rti.exceptions.InternalFederateException(e);
            }
        }

        @Override
        public boolean isTimeConstrained() {
            return constrained;
        }

        @Override
        public boolean isTimeRegulating() {
            return true;
        }
    }

    public interface Script {
        void run(long time) throws Exception;
    }
}
