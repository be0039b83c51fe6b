package com.dradaren.vsimrti.rti.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaren.vsimrti.rti.exceptions.InvalidSimulationStateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.interfaces.OptimisticFederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.messages.DummyMessage;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.services.TestFederation.Recorder;
import com.dradaren.vsimrti.services.optsync.SimpleRollbackController;
import com.dradaren.vsimrti.services.optsync.state.SimpleStateSaveManager;
import com.dradaren.vsimrti.services.optsync.util.FederateAmbassadorInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TimeManagementTest {

    @Test
    public void grantsInTimeOrderTiesByPriorityNeverPastEnd() throws Exception {
        TestFederation federation = new TestFederation(40, null);
        List<String> order = new ArrayList<>();
        Recorder a = new Recorder("a", true);
        Recorder b = new Recorder("b", true);
        a.onGrant = t -> order.add("a" + t);
        b.onGrant = t -> order.add("b" + t);
        federation.join(a, 10).join(b, 5);
        a.requestAt(30, 10, 50);
        b.requestAt(10, 20);
        federation.run();
        assertEquals(Arrays.asList("b10", "a10", "b20", "a30"), order);
        try {
            a.requestAt(39);
            fail("a time before the current one must be refused");
        } catch (InvalidValueException expected) {
        }
    }

    @Test
    public void messageReachesOthersOnlyUpToTheirGrantedTime() throws Exception {
        TestFederation federation = new TestFederation(100, null);
        Recorder sender = new Recorder("sender", true);
        Recorder receiver = new Recorder("receiver", true);
        List<Integer> processedAtGrant = new ArrayList<>();
        receiver.onGrant = t -> processedAtGrant.add(receiver.processed.size());
        sender.onGrant = t -> sender.send(new DummyMessage(25, "ping"));
        federation.join(sender, 50, "ping").join(receiver, 50, "ping");
        sender.requestAt(10);
        receiver.requestAt(20);
        federation.run();
        assertEquals(Arrays.asList(20L, 25L), receiver.grants);
        assertEquals(Arrays.asList(0, 1), processedAtGrant);
        assertEquals("sender", receiver.processed.get(0).getSenderId());
        assertTrue(sender.processed.isEmpty());
    }

    @Test(timeout = 15000)
    public void watchdogStopsARunWhoseTimeDoesNotMove() throws Exception {
        TestFederation federation = new TestFederation(100, null);
        Recorder stuck = new Recorder("stuck", true);
        stuck.onGrant = t -> stuck.requestAt(t);
        federation.join(stuck, 50);
        stuck.requestAt(5);
        federation.time().startWatchDog(federation.simId, 1);
        try {
            federation.run();
            fail("the watchdog must stop the run");
        } catch (InvalidSimulationStateException expected) {
            assertTrue(expected.getMessage().contains("no progress"));
        }
    }

    /**
     * An optimistic federate runs ahead; a message for an earlier time rolls it back, and in the
     * end it has processed everything in time order.
     */
    @Test(timeout = 30000)
    public void optimisticFederateRollsBackOnLateMessage() throws Exception {
        TestFederation federation = new TestFederation(100, null);
        Optimistic inner = new Optimistic();
        SimpleRollbackController controller = new SimpleRollbackController(new SimpleStateSaveManager(), -1);
        controller.setFederateAmbassador(inner);
        Recorder sender = new Recorder("sender", true);
        sender.onGrant = t -> {
            Thread.sleep(300);
            sender.send(new DummyMessage(t, "ping"));
        };
        federation.join(new FederateAmbassadorInterceptor(inner, controller), 50, "ping").join(sender, 60);
        sender.requestAt(35);
        federation.run();
        assertTrue("rolled back", inner.rollbacks > 0);
        // coasting forward ends with a grant at the straggler's time, before it is delivered; an
        // optimistic federate is never advanced to the end time itself
        List<String> expected = new ArrayList<>(Arrays.asList("g10", "g20", "g30", "g35", "m35", "g35"));
        for (long t = 40; t < 100; t += 10) {
            expected.add("g" + t);
        }
        assertEquals(expected, inner.log);
    }

    static class Optimistic extends AbstractFederateAmbassador implements OptimisticFederateAmbassador {

        List<String> log = new ArrayList<>();
        int rollbacks;

        Optimistic() {
            super(TestFederation.parameter("optimistic", null));
        }

        @Override
        public void initialize(long startTime, long endTime) {
            try {
                rti.requestAdvanceTime(10);
            } catch (InvalidValueException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void processMessage(Message message) {
            log.add("m" + message.getTime());
        }

        @Override
        protected void processTimeAdvanceGrant(long time) {
            log.add("g" + time);
            if (time % 10 == 0) {
                try {
                    rti.requestAdvanceTime(time + 10);
                } catch (InvalidValueException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public VsimrtiAmbassador getRtiAmbassador() {
            return rti;
        }

        @Override
        public Object getState() {
            return new ArrayList<>(log);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean setState(Object state) {
            log = new ArrayList<>((List<String>) state);
            rollbacks++;
            // the time events after the state are dropped by the rollback: request the next again
            long last = Long.parseLong(log.get(log.size() - 1).substring(1));
            try {
                rti.requestAdvanceTime(last - last % 10 + 10);
            } catch (InvalidValueException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }

        @Override
        public void updateGVT(long gvt) {
        }

        @Override
        public boolean isTimeConstrained() {
            return false;
        }

        @Override
        public boolean isTimeRegulating() {
            return true;
        }
    }
}
