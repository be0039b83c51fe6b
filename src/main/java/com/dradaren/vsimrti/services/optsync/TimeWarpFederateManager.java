/*
 * Runs a federate optimistically under a Time Warp scheme. Incoming messages and local events go
 * into an input queue, and a dedicated TimeAdvancer thread takes them from it, delivers them to
 * the federate ambassador and advances its time without waiting for the rest of the federation.
 * When an event turns up earlier than the time already reached, the thread restores a saved state,
 * silently replays events up to that straggler and sends the anti-messages the output queue
 * returns. Callers of synchronize block until the local queue has moved past the requested time,
 * and grantTimeAdvance publishes the GVT that can cap how far ahead the thread runs. A fair
 * single-permit semaphore keeps each advance whole with respect to those readers, and initialize
 * must run before synchronize or finishSimulation, since both use the advancer it creates.
 */
package com.dradaren.vsimrti.services.optsync;

import com.dradaren.vsimrti.rti.events.Event;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.exceptions.UnknownStateException;
import com.dradaren.vsimrti.rti.interfaces.FederateManagerInterface;
import com.dradaren.vsimrti.rti.interfaces.OptimisticFederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.StateSaveManagerInterface;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.messages.AntiMessage;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.services.ActivityTracker;
import com.dradaren.vsimrti.rti.services.SynchronizationTracker;
import com.dradaren.vsimrti.services.optsync.state.State;
import com.dradaren.vsimrti.services.optsync.state.StateManager;
import com.dradaren.vsimrti.services.optsync.util.DummyRtiAmbassador;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeWarpFederateManager implements FederateManagerInterface {
    /**
     * Shared by all instances; initialize increments it to build each advancer thread's name.
     */
    private static final AtomicInteger federateCounter = new AtomicInteger();

    private static int nextFederateId() {
        return federateCounter.incrementAndGet();
    }

    private final InputQueue inputQueue = new InputQueue();
    private final OutputQueue outputQueue = new OutputQueue();
    private final StateManager stateManager = new StateManager();

    private final OptimisticFederateAmbassador ambassador;
    private VsimrtiAmbassador rtiAmbassador;

    private long lastTime;
    /**
     * nextEvent never returns events at or after this time, and synchronize treats a request for
     * exactly this time specially.
     */
    private long stopTime;
    /**
     * Time of the last advance; -1 means nothing has been processed yet, which suppresses the
     * state save before the first event.
     */
    private long currentTime = -1;

    private TimeAdvancer advancer;
    private Thread advanceThread;

    private Logger logger = LoggerFactory.getLogger(getClass());
    private Logger optimisticLogger = LoggerFactory.getLogger("optimisticLog");

    private StateSaveManagerInterface stateSaver;

    /**
     * Controls whether or not time advances should be limited by the GVT. If the window size is set to -1 no limiting
     * will happen.
     */
    private long windowSize;
    /**
     * Last committed GVT.
     */
    private long gvt;
    /**
     * Object used for synchronizing gvt limited processing.
     */
    private final Object gvtLock = new Object();

    public TimeWarpFederateManager(OptimisticFederateAmbassador ambassador, StateSaveManagerInterface stateSaver) {
        this.ambassador = ambassador;
        this.stateSaver = stateSaver;
        inputQueue.setAmbassador(this.ambassador);
    }

    @Override
    public void addReceivedMessage(Message message) {
        optimisticLogger.debug("Received message of type {} T={}", message.getTypeId(), message.getTime());
        inputQueue.scheduleMessage(message);
    }

    @Override
    public synchronized void addSentMessage(Message message) {
        optimisticLogger.debug("Adding message to output queue: " + message.toString());
        outputQueue.add(new AntiMessage(message));
    }

    @Override
    public void scheduleEvent(Event event) {
        optimisticLogger.debug("Scheduling new event at " + event.getTime());
        inputQueue.scheduleEvent(event);
    }

    private void sendAntiMessages(List<AntiMessage> messages) throws InvalidValueException, InternalFederateException {
        for (AntiMessage message : messages) {
            rtiAmbassador.sendMessage(message);
            optimisticLogger.debug("Sending Anti-Message for:" + message.getOriginalMessage().toString());
        }
    }

    @Override
    public void initialize(long startTime, long stopTime) {
        this.stopTime = stopTime;
        advancer = new TimeAdvancer(stateSaver);
        // Thread names come from the shared counter padded to three digits, e.g. the seventh call
        // names its thread o007; the thread starts at once and waits until the queue offers an
        // event.
        advanceThread = new Thread(advancer, String.format("o%03d", federateCounter.incrementAndGet()));
        advanceThread.start();
        logger.debug("Time advance runnable started for federate " + ambassador.getId());
    }

    @Override
    public void setRtiAmbassador(VsimrtiAmbassador rtiAmbassador) {
        this.rtiAmbassador = rtiAmbassador;
    }

    @Override
    public void grantTimeAdvance(long timestamp) {
        // gvt is stored before notifying, so a woken advancer compares against the new value.
        // notify any thread waiting for the gvt
        synchronized (gvtLock) {
            gvt = timestamp;
            gvtLock.notifyAll();
        }
    }

    @Override
    public void synchronize(long time) {
        Event nextEvent = inputQueue.getNextUnprocessedEvent();
        optimisticLogger.debug("Synchronizing TWFederate {} with Time {}; T_next={} T_last={}", ambassador.getId(),
                time, nextEvent != null ? nextEvent.getTime() : "null", inputQueue.getLastProcessedEventTimestamp());
        // Fast path, e.g. time=100, last processed 120, next 150: the federate is already past the
        // requested time and its next event also lies after it, so the call returns without
        // waiting.
        if (inputQueue.getLastProcessedEventTimestamp() > time && (nextEvent == null || nextEvent.getTime() > time)) {
            optimisticLogger.debug("Commited GVT sync request immediately. T={} T_lastEvent={}", time,
                    inputQueue.getLastProcessedEventTimestamp());
        } else {
            try {
                SynchronizationTracker.logActiveWait(
                        "Synchronizing TWFederate " + ambassador.getId() + " with Time " + time + "; T_next="
                                + ((nextEvent != null ? nextEvent.getTime() : "null") + " T_last="
                                + inputQueue.getLastProcessedEventTimestamp()));
                // Each pass checks, under the advancer's permit, whether the next unprocessed
                // event lies after time, and otherwise sleeps until the queue signals
                // nextEventProcessed; an interrupt ends the wait and the method returns without a
                // further check.
                while (true) {
                    if (hasEventAfter(time)) {
                        SynchronizationTracker.logActiveWaitEnd();
                        optimisticLogger.debug("Sync OK. T_local = {} > T_con = {}",
                                inputQueue.getNextUnprocessedEventTimestamp(), time);
                        break;
                    }
                    synchronized (inputQueue.nextEventProcessed) {
                        optimisticLogger.debug("Waiting... T_local = {} <= T_con = {}",
                                inputQueue.getNextUnprocessedEventTimestamp(), time);
                        inputQueue.nextEventProcessed.wait();
                    }

                    // A request for exactly stopTime ends after the first wakeup instead of
                    // waiting until an event later than stopTime is next.
                    if (time == stopTime) {
                        SynchronizationTracker.logActiveWaitEnd();
                        break;
                    }
                }
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    /**
     * Reads the next unprocessed timestamp while holding the advancer's permit, which run keeps
     * for a whole advance, so the value is never taken mid-advance; an interrupt while acquiring
     * yields false without holding the permit.
     */
    private boolean hasEventAfter(long time) {
        boolean result = false;
        try {
            advancer.acquirePermit();
            result = inputQueue.getNextUnprocessedEventTimestamp() > time;
            advancer.releasePermit();
        } catch (InterruptedException e) {
            // do nothing
        }
        return result;
    }

    @Override
    public void setWindowSize(long windowSize) {
        // Read by the advancer on its next loop pass; -1 turns GVT limiting off.
        this.windowSize = windowSize;
    }

    @Override
    public void finishSimulation() {
        // Setting finished alone would only end the loop after the current pass; the interrupt
        // also breaks a thread blocked on an event, the GVT lock or the semaphore, and the
        // resulting InterruptedException ends run.
        advancer.stop();
        advanceThread.interrupt();
    }

    /**
     * Body of the advancer thread. Each pass waits, if a window is set, until the next event lies
     * inside it, takes the permit, fetches an event, rolls back if that event is earlier than
     * currentTime, saves state when the saver asks, delivers every event of that timestamp, calls
     * advanceTime once and releases the permit.
     */
    private final class TimeAdvancer implements Runnable {
        private boolean finished = false;
        /**
         * Semaphore guarding the AdvanceTime method against concurrent access.
         */
        private final Semaphore semaphore = new Semaphore(1, true);

        /**
         * Used by hasEventAfter to read the queue between advances; it blocks while run holds the
         * permit, and because the semaphore is fair, waiters get it in arrival order.
         */
        private void acquirePermit() throws InterruptedException {
            semaphore.acquire();
        }

        private void releasePermit() {
            semaphore.release();
        }

        private final StateSaveManagerInterface stateSaver;

        public TimeAdvancer(StateSaveManagerInterface stateSaver) {
            finished = false;
            this.stateSaver = stateSaver;
        }

        @Override
        public final void run() {
            do {
                try {
                    // limit time advances based on gvt if necessary
                    if (windowSize != -1) {
                        // Example: gvt=1000 and windowSize=500, so an event at 1400 runs at once,
                        // while one at 1500 waits until a grant raises gvt above 1000.
                        if (inputQueue.getNextUnprocessedEventTimestamp() >= gvt + windowSize) {
                            SynchronizationTracker.logActiveWait(
                                    "Waiting for GVT to reach " + String.valueOf(gvt + windowSize));
                            while (true) {
                                if (inputQueue.getNextUnprocessedEventTimestamp() < gvt + windowSize) {
                                    SynchronizationTracker.logActiveWaitEnd();
                                    break;
                                } else {
                                    try {
                                        synchronized (gvtLock) {
                                            // Any GVT grant wakes this wait, so the loop checks
                                            // the window again after each wakeup. The window is
                                            // checked under the lock that grants take, so a grant
                                            // since the check above is not missed.
                                            if (inputQueue.getNextUnprocessedEventTimestamp() >= gvt + windowSize) {
                                                gvtLock.wait();
                                            }
                                        }
                                    } catch (InterruptedException e) {
                                        // keeps the interrupt of finishSimulation, so the next
                                        // acquire ends the thread
                                        Thread.currentThread().interrupt();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    SynchronizationTracker.logActiveWait("Acquiring taSemaphore");
                    // Held from here to the release after advanceTime, so a synchronize caller
                    // never sees the queue between taking an event and finishing its advance.
                    semaphore.acquire();
                    SynchronizationTracker.logActiveWaitEnd();

                    // nextEvent returns with the permit held even if it waited, since it
                    // re-acquires the permit after each wait.
                    Event currentEvent = nextEvent();
                    // Example: currentTime=500, straggler at 300, latest saved state at 200: the
                    // queue rewinds to 200, that state is restored, queued events before 300 are
                    // replayed silently, the straggler is taken again and anti-messages for 300 go
                    // out.
                    if (currentEvent.getTime() < currentTime) {
                        long oldTime = currentTime;
                        long rollbackStart = System.currentTimeMillis();
                        long rollbackTime = currentEvent.getTime();
                        optimisticLogger.info("Performing rollback from " + currentTime + " to " + rollbackTime);
                        State state = stateManager.getState(rollbackTime);
                        long stateTime = state.getTime();
                        optimisticLogger.debug("Latest available state object is at T=" + stateTime);
                        // The queue is rewound to the state's time, not the straggler's, because
                        // the restored state reflects no event processed after that time.
                        inputQueue.rollback(stateTime);

                        // A false result means the state could not be applied;
                        // RollbackFailedException then ends the thread through the catch below.
                        if (ambassador.setState(state.getObject())) {
                            // Only a saved state older than the straggler leaves a gap to replay;
                            // with equal times no coasting is needed.
                            if (stateTime < rollbackTime) {
                                ActivityTracker.logBeginCoastForward(gvt, stateTime, rollbackTime,
                                        ambassador.getId());
                                long coast_forward_start = System.currentTimeMillis();
                                coastForward(rollbackTime);
                                long coast_forward_stop = System.currentTimeMillis();
                                ActivityTracker.logEndCoastForward(gvt, stateTime, rollbackTime,
                                        ambassador.getId(), (coast_forward_stop - coast_forward_start));
                                // The queue rollback put the straggler back among the unprocessed
                                // events: take it from there, so it is delivered only once.
                                currentEvent = inputQueue.processNextEvent();
                            }
                        } else {
                            throw new RollbackFailedException();
                        }
                        // Anti-messages go out only after the state is restored and coasted,
                        // through this manager's rtiAmbassador, so setRtiAmbassador must have been
                        // called before any rollback.
                        for (AntiMessage m : outputQueue.rollback(rollbackTime)) {
                            rtiAmbassador.sendMessage(m);
                            optimisticLogger.debug("Sending Anti-Message for:" + m.getOriginalMessage().toString());
                        }

                        // After a rollback, currentTime equals the straggler's time, so any state
                        // saved below is keyed by it.
                        currentTime = rollbackTime;
                        optimisticLogger.debug("Rollback to " + rollbackTime + " finished.");
                        long rollbackStop = System.currentTimeMillis();
                        ActivityTracker.logRollback(gvt, oldTime, currentEvent, ambassador.getId(),
                                (rollbackStop - rollbackStart));
                    }

                    // The state is saved under currentTime before the new event moves it, so it
                    // captures the federate as of the previous advance; the saver decides by the
                    // incoming event's time, and the check is skipped while currentTime is still
                    // -1.
                    if (currentTime != -1 && stateSaver.isStateSaveNecessary(currentEvent.getTime())) {
                        optimisticLogger.info("Saving state object for timstamp T=" + currentTime);
                        long stateSaverStart = System.currentTimeMillis();
                        stateManager.addState(currentTime, ambassador.getState());
                        long stateSaverStop = System.currentTimeMillis();
                        ActivityTracker.logStateSaving(gvt, currentTime, ambassador.getId(),
                                (stateSaverStop - stateSaverStart));
                        optimisticLogger.trace("Saving state finished.");
                    }
                    currentTime = currentEvent.getTime();
                    optimisticLogger.trace("Preprocessing events...");
                    deliver(currentEvent);

                    // Every further event sharing this timestamp is delivered before the single
                    // advanceTime below, e.g. queued events at 100, 100, 120 give two deliveries
                    // and advanceTime(100), leaving 120 for the next pass.
                    while (inputQueue.getNextUnprocessedEventTimestamp() == currentTime) {
                        currentEvent = inputQueue.processNextEvent();
                        deliver(currentEvent);
                    }

                    logger.info("Advancing simulation time to: " + currentTime);
                    optimisticLogger.debug("Calling advanceTime...");
                    ActivityTracker.logBeginOptimisticActivity(gvt, currentEvent, ambassador.getId());

                    long advance_time_start = System.currentTimeMillis();
                    // advanceTime runs with the permit held, which is what keeps hasEventAfter and
                    // synchronize waiting until the federate has finished this step.
                    ambassador.advanceTime(currentTime);
                    long advance_time_stop = System.currentTimeMillis();
                    ActivityTracker.logEndOptimisticActivity(gvt, currentEvent,
                            ambassador.getId(), (advance_time_stop - advance_time_start));
                    optimisticLogger.debug("advanceTime to " + currentTime + " finished");
                    // The permit is released after a full advance. On an exception the thread
                    // releases it and ends.
                    semaphore.release();
                } catch (InterruptedException e) {
                    optimisticLogger.info("Thread was interrupted. Ending Simulation", e);
                    // An interrupt during any wait ends the loop; this is how finishSimulation
                    // stops a blocked thread.
                    finished = true;
                } catch (InternalFederateException | InvalidValueException | UnknownStateException
                        | RollbackFailedException e) {
                    logger.error(e.getLocalizedMessage(), e);
                    semaphore.release();
                    finished = true;
                }
            } while (!finished);
            optimisticLogger.debug("Time advance thread ended.");
        }

        private void waitForGvt() {
            SynchronizationTracker.logActiveWait("Waiting for GVT to reach " + String.valueOf(gvt + windowSize));
            while (true) {
                if (inputQueue.getNextUnprocessedEventTimestamp() < gvt + windowSize) {
                    SynchronizationTracker.logActiveWaitEnd();
                    break;
                } else {
                    try {
                        synchronized (gvtLock) {
                            if (inputQueue.getNextUnprocessedEventTimestamp() >= gvt + windowSize) {
                                gvtLock.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }

        public final void stop() {
            finished = true;
        }

        /**
         * Events without a payload deliver nothing but still set the time that run advances to.
         */
        private void deliver(Event event) throws InternalFederateException {
            Message message = event.getPayload();
            if (message != null) {
                logger.debug("Delivering message of type " + message.getTypeId());
                ambassador.receiveMessage(message);
            }
        }

        /**
         * An event at or after stopTime is not returned; like an empty queue, it makes the thread
         * give up its permit, wait for nextEventAvailable and try again, so synchronize callers
         * can read the queue meanwhile.
         */
        private Event nextEvent() throws InterruptedException {
            Event event = inputQueue.processNextEvent();
            while (event == null || event.getTime() >= stopTime) {
                // empty event queue
                logger.trace("Empty event queue. Waiting for next event.");
                semaphore.release();
                // wait for new event to be added
                synchronized (inputQueue.nextEventAvailable) {
                    inputQueue.nextEventAvailable.wait();
                }
                semaphore.acquire();
                event = inputQueue.processNextEvent();
            }
            return event;
        }

        private void rollback(long timestamp) throws InternalFederateException, InvalidValueException,
                UnknownStateException, RollbackFailedException {
            optimisticLogger.info("Performing rollback from " + currentTime + " to " + timestamp);
            State state = stateManager.getState(timestamp);
            long stateTimestamp = state.getTime();
            optimisticLogger.debug("Latest available state object is at T=" + stateTimestamp);
            inputQueue.rollback(stateTimestamp);

            if (ambassador.setState(state.getObject())) {
                if (stateTimestamp < timestamp) {
                    ActivityTracker.logBeginCoastForward(gvt, stateTimestamp, timestamp, ambassador.getId());
                    long coast_forward_start = System.currentTimeMillis();
                    coastForward(timestamp);
                    long coast_forward_stop = System.currentTimeMillis();
                    ActivityTracker.logEndCoastForward(gvt, stateTimestamp, timestamp, ambassador.getId(),
                            (coast_forward_stop - coast_forward_start));
                }
            } else {
                throw new RollbackFailedException();
            }

            sendAntiMessages(outputQueue.rollback(timestamp));

            currentTime = timestamp;
            optimisticLogger.debug("Rollback to " + timestamp + " finished.");
        }

        /**
         * Replays the queued events before timestamp, advancing to each one's own time, then
         * advances to timestamp itself. The federate's RTI ambassador is swapped for a
         * DummyRtiAmbassador meanwhile, so messages the federate sends while replaying do not
         * reach the real one, and the original is restored at the end.
         */
        private void coastForward(long timestamp) throws InternalFederateException {
            optimisticLogger.debug("Coasting forward federate...");
            VsimrtiAmbassador raOriginal = ambassador.getRtiAmbassador();
            ambassador.setRtiAmbassador(new DummyRtiAmbassador());
            optimisticLogger.debug("Set rti ambassador dummy ambassador.");

            // Unlike run, events of equal time are not grouped here: each gets its own advanceTime
            // call, and the payload check is done inline rather than through deliver.
            while (inputQueue.getNextUnprocessedEventTimestamp() < timestamp) {
                Event currentEvent = inputQueue.processNextEvent();
                Message message = currentEvent.getPayload();
                if (message != null) {
                    logger.debug("Delivering message of type " + message.getTypeId());
                    ambassador.receiveMessage(message);
                }

                ActivityTracker.logBeginOptimisticActivity(gvt, currentEvent, ambassador.getId());
                long advance_time_start = System.currentTimeMillis();
                ambassador.advanceTime(currentEvent.getTime());
                long advance_time_stop = System.currentTimeMillis();
                ActivityTracker.logEndOptimisticActivity(gvt, currentEvent, ambassador.getId(),
                        (advance_time_stop - advance_time_start));
            }
            optimisticLogger.debug("Advancing federate to rollback time: " + timestamp);
            // Brings the federate to the straggler's time so its next advance starts there, even
            // when no replayed event had exactly that time.
            ambassador.advanceTime(timestamp);
            ambassador.setRtiAmbassador(raOriginal);
            optimisticLogger.debug("Coast forward finished. RTI Ambassador restored.");
        }
    }
}
