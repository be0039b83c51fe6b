/*
 * Exercises the time service through TestFederation with five scenarios. Grants come in time
 * order, ties go by priority, and none falls after the end. Messages reach a receiver only up to
 * its granted time, and the watchdog stops a run that makes no progress. Optimistic federates
 * under SimpleRollbackController roll back on late messages. Optimistic logs "g<time>" per grant
 * and "m<time>" per message, and the expected logs are built with grantsFrom.
 */
package com.dradaren.vsimrti.rti.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidSimulationStateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.interfaces.OptimisticFederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.StateSaveManagerInterface;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.messages.DummyMessage;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.services.TestFederation.Recorder;
import com.dradaren.vsimrti.services.optsync.SimpleRollbackController;
import com.dradaren.vsimrti.services.optsync.state.PeriodicStateSaveManager;
import com.dradaren.vsimrti.services.optsync.state.SimpleStateSaveManager;
import com.dradaren.vsimrti.services.optsync.util.FederateAmbassadorInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class TimeManagementTest {

    @Test
    public void grantsInTimeOrderTiesByPriorityNeverPastEnd() throws Exception {
        // End time 40: requests beyond it are never granted.
        TestFederation federation = new TestFederation(40, null);
        List<String> order = new ArrayList<>();
        Recorder a = new Recorder("a", true);
        Recorder b = new Recorder("b", true);
        a.onGrant = t -> order.add("a" + t);
        b.onGrant = t -> order.add("b" + t);
        // a has priority 10 and b priority 5; at the shared time 10 b comes first, so the lower
        // number wins a tie.
        federation.join(a, 10).join(b, 5);
        // Requests given out of order; 50 lies past the end and is not granted, so the order ends
        // with a30.
        a.requestAt(30, 10, 50);
        b.requestAt(10, 20);
        federation.run();
        assertEquals(Arrays.asList("b10", "a10", "b20", "a30"), order);
        try {
            // After the run, 39 is refused, so the current time has moved past it.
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
        // Records how many messages the receiver had processed when each grant arrived.
        receiver.onGrant = t -> processedAtGrant.add(receiver.processed.size());
        // The sender's grant at 10 sends one message stamped 25.
        sender.onGrant = t -> sender.send(new DummyMessage(25, "ping"));
        federation.join(sender, 50, "ping").join(receiver, 50, "ping");
        sender.requestAt(10);
        receiver.requestAt(20);
        federation.run();
        // The receiver is granted 20 with no message yet, then 25 with the message already
        // processed; the sender never gets its own message.
        assertEquals(Arrays.asList(20L, 25L), receiver.grants);
        assertEquals(Arrays.asList(0, 1), processedAtGrant);
        assertEquals("sender", receiver.processed.get(0).getSenderId());
        assertTrue(sender.processed.isEmpty());
    }

    @Test(timeout = 15000)
    public void watchdogStopsARunWhoseTimeDoesNotMove() throws Exception {
        TestFederation federation = new TestFederation(100, null);
        Recorder stuck = new Recorder("stuck", true);
        // Re-requests the granted time on each grant, so simulated time never moves on.
        stuck.onGrant = t -> stuck.requestAt(t);
        federation.join(stuck, 50);
        stuck.requestAt(5);
        federation.time().startWatchDog(federation.simId, 1);
        try {
            federation.run();
            fail("the watchdog must stop the run");
        } catch (InvalidSimulationStateException expected) {
            // The watchdog's exception names the lack of progress.
            assertTrue(expected.getMessage().contains("no progress"));
        }
    }

    /**
     * Runs an optimistic federate beside a slow sender that sends it one message at sendAt (none when
     * negative) and returns the federate.
     */
    private static Optimistic runOptimistic(Optimistic inner, StateSaveManagerInterface saver, long windowSize, long end,
            long sendAt) throws Exception {
        TestFederation federation = new TestFederation(end, null);
        // One controller wraps one inner federate and its state saver; the window size is passed
        // through unchanged.
        SimpleRollbackController controller = new SimpleRollbackController(saver, windowSize);
        controller.setFederateAmbassador(inner);
        Recorder sender = new Recorder("sender", true);
        sender.onGrant = t -> {
            // The 300 ms pause keeps the sender slow, so the optimistic federate runs ahead of a
            // message stamped with the sender's grant time.
            Thread.sleep(300);
            sender.send(new DummyMessage(t, "ping"));
        };
        // The interceptor, not the inner federate, joins and subscribes to "ping" at priority 50;
        // the sender joins at 60 with no subscriptions.
        federation.join(new FederateAmbassadorInterceptor(inner, controller), 50, "ping").join(sender, 60);
        // With a negative sendAt the sender never requests a time and no message is sent.
        if (sendAt >= 0) {
            sender.requestAt(sendAt);
        }
        federation.run();
        return inner;
    }

    private static List<String> grantsFrom(long from, String... before) {
        List<String> expected = new ArrayList<>(Arrays.asList(before));
        // Appends g<from>, g<from+10>, … below 100: grantsFrom(40, …) adds g40 to g90.
        for (long t = from; t < 100; t += 10) {
            expected.add("g" + t);
        }
        return expected;
    }

    /**
     * An optimistic federate runs ahead; a message for an earlier time rolls it back, and in the
     * end it has processed everything in time order.
     */
    @Test(timeout = 30000)
    public void optimisticFederateRollsBackOnLateMessage() throws Exception {
        // A message at 35 arrives after the federate has run past 35; setState replaces the log
        // with a saved copy, so logged entries after the restored point do not stay in the final
        // log.
        Optimistic inner = runOptimistic(new Optimistic(), new SimpleStateSaveManager(), -1, 100, 35);
        assertTrue("rolled back", inner.rollbacks > 0);
        // coasting forward ends with a grant at the straggler's time, before it is delivered; an
        // optimistic federate is never advanced to the end time itself
        assertEquals(grantsFrom(40, "g10", "g20", "g30", "g35", "m35", "g35"), inner.log);
    }

    /**
     * Periodic saving survives a rollback before its first saved time; a failing federate frees the
     * RTI's synchronisation; a finish during the wait for the GVT ends the advancing thread.
     */
    @Test(timeout = 30000)
    public void optimisticRollbackFailureAndFinishEnd() throws Exception {
        // The first state is saved at 20 and the message comes at 15; the final log still runs
        // g10, g15, m15, g15, then on from g20.
        Optimistic periodic = runOptimistic(new Optimistic(), new PeriodicStateSaveManager(20), -1, 100, 15);
        assertEquals(grantsFrom(20, "g10", "g15", "m15", "g15"), periodic.log);

        Optimistic failing = new Optimistic();
        // The grant at 20 throws before logging, so the log stops at g10 and the run still
        // returns.
        failing.failAt = 20;
        assertEquals(Arrays.asList("g10"), runOptimistic(failing, new SimpleStateSaveManager(), -1, 100, -1).log);

        // Threads that existed before the run are excluded, so only threads made by this run are
        // checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // the request for 100 waits for a GVT of 95 that never comes
        assertEquals(grantsFrom(10), runOptimistic(new Optimistic(), new SimpleStateSaveManager(), 5, 95, -1).log);
        // Each new thread named "o" plus digits must end within 5 s.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().matches("o\\d+")) {
                t.join(5000);
                assertFalse(t.getName(), t.isAlive());
            }
        }
    }

    /**
     * Optimistic federate whose state is its log: each grant at a multiple of 10 requests the next
     * multiple, and setState restores the log and requests the next step again.
     */
    static class Optimistic extends AbstractFederateAmbassador implements OptimisticFederateAmbassador {

        /**
         * getState hands out copies and setState installs a new list, so saved states never change
         * after they are taken.
         */
        List<String> log = new ArrayList<>();
        int rollbacks;
        /**
         * -1 matches none of the grant times used here, so by default nothing fails.
         */
        long failAt = -1;

        Optimistic() {
            super(TestFederation.parameter("optimistic", null));
        }

        @Override
        public void initialize(long startTime, long endTime) {
            try {
                // The first step is requested at 10 from initialize.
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
        protected void processTimeAdvanceGrant(long time) throws InternalFederateException {
            if (time == failAt) {
                throw new InternalFederateException("fails at " + time);
            }
            log.add("g" + time);
            // Grants at other times come from message times (35, 15) and request nothing.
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
            // Counts restores, checked to be above zero.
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
            // Not time constrained, so it may advance ahead of the other federates.
            return false;
        }

        @Override
        public boolean isTimeRegulating() {
            return true;
        }
    }
}
