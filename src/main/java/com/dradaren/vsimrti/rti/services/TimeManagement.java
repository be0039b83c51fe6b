package com.dradaren.vsimrti.rti.services;

import com.dradaren.vsimrti.rti.config.FederateHandle;
import com.dradaren.vsimrti.rti.exceptions.InvalidSimulationStateException;
import com.dradaren.vsimrti.rti.exceptions.InvalidValueException;
import com.dradaren.vsimrti.rti.services.time.gui.main.MainFrame;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RTFInformation;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RuntimeInformation;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Observable;
import java.util.PriorityQueue;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs simulated time: initialises every federate, then grants the earliest requested time (on
 * ties the federate with the lower priority value first) until the end time, then finishes every
 * federate. A watchdog stops a run whose simulated time does not move for its interval.
 * About once a second of real time its observers (the performance window) get a
 * {@link RuntimeInformation} and an {@link RTFInformation}; a realtime brake of N keeps simulated
 * time from running ahead of N times real time.
 */
public class TimeManagement extends Observable {

    private static final Logger LOG = LoggerFactory.getLogger(TimeManagement.class);

    private final FederationManagement federation;

    private final boolean performanceGui;

    private final int realtimeBrake;

    private long startTime;

    private long endTime;

    private volatile long currentTime;

    private final PriorityQueue<Grant> grants = new PriorityQueue<>();

    /**
     * The requested times of each federate that are not yet granted.
     */
    private final Map<String, NavigableSet<Long>> pendingGrants = new HashMap<>();

    private long sequence;

    private volatile long lastProgress = System.currentTimeMillis();

    private volatile String watchDogError;

    private volatile Thread simulationThread;

    private Thread watchDogThread;

    private Thread externalWatchDogThread;

    private long runStart;

    private long lastFeed;

    private long lastFeedTime;

    public TimeManagement(FederationManagement federation, boolean performanceGui, int realtimeBrake) {
        this.federation = federation;
        this.performanceGui = performanceGui;
        this.realtimeBrake = realtimeBrake;
    }

    public void setTimeFrame(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentTime = startTime;
    }

    /**
     * Schedules the federate at the given time.
     *
     * @throws InvalidValueException if the time lies before the current simulation time
     */
    public void requestAdvanceTime(String federateId, long time) throws InvalidValueException {
        if (time < currentTime) {
            throw new InvalidValueException("Federate " + federateId + " requested time " + time
                    + ", which lies before the current time " + currentTime);
        }
        schedule(federateId, time);
    }

    /**
     * Schedules a federate that received a message for the given time (at the current time at the
     * earliest), unless it has already requested a time at or after it: then the message waits for
     * that grant.
     */
    public synchronized void scheduleFederate(String federateId, long time) {
        NavigableSet<Long> pending = pendingGrants.get(federateId);
        if (pending == null || pending.ceiling(time) == null) {
            schedule(federateId, Math.max(time, currentTime));
        }
    }

    private synchronized void schedule(String federateId, long time) {
        if (pendingGrants.computeIfAbsent(federateId, k -> new TreeSet<>()).add(time)) {
            FederateHandle handle = federation.getFederateHandle(federateId);
            grants.add(new Grant(time, handle != null ? handle.getPriority() : 0, sequence++, federateId));
        }
    }

    private synchronized Grant nextGrant() {
        Grant grant = grants.poll();
        if (grant != null) {
            pendingGrants.get(grant.federateId).remove(grant.time);
        }
        return grant;
    }

    /**
     * @return the earliest requested time, or -1 if none is requested
     */
    public synchronized long getNextEventTimestamp() {
        return grants.isEmpty() ? -1 : grants.peek().time;
    }

    /**
     * Runs the simulation from its start to its end time.
     *
     * @throws InvalidSimulationStateException if the watchdog stopped the run
     */
    public void runSimulation() throws Exception {
        simulationThread = Thread.currentThread();
        for (FederateHandle handle : federation.getFederateHandles()) {
            handle.getAmbassador().initialize(startTime, endTime);
        }
        updateWatchDog();
        if (performanceGui && GraphicsEnvironment.isHeadless()) {
            LOG.warn("No display: the performance window is not shown");
        } else if (performanceGui) {
            SwingUtilities.invokeAndWait(() -> addObserver(new MainFrame()));
        }
        runStart = lastFeed = System.nanoTime();
        lastFeedTime = startTime;
        Grant grant;
        while ((grant = nextGrant()) != null && grant.time <= endTime) {
            checkWatchDog();
            brakeAndFeed(grant.time);
            currentTime = grant.time;
            federation.getAmbassador(grant.federateId).advanceTime(grant.time);
        }
        checkWatchDog();
        brakeAndFeed(endTime);
        currentTime = endTime;
        if (countObservers() > 0) {
            feed(System.nanoTime(), endTime);
        }
        for (FederateHandle handle : federation.getFederateHandles()) {
            handle.getAmbassador().finishSimulation();
        }
        stopWatchDogs();
        LOG.info("Simulation finished at {} ns", endTime);
    }

    /**
     * Feeds the observers when a second has passed since the last feed, and with a brake waits until
     * the given simulation time is due in real time, marking the wait as progress for the watchdog.
     * While waiting, the observers are shown the simulation time that the brake has let pass.
     */
    private void brakeAndFeed(long time) throws Exception {
        while (true) {
            long now = System.nanoTime();
            long wait = realtimeBrake > 0 ? runStart + (time - startTime) / realtimeBrake - now : 0;
            if (countObservers() > 0 && now - lastFeed >= 1_000_000_000L) {
                feed(now, wait > 0 ? Math.max(currentTime, time - wait * realtimeBrake) : currentTime);
            }
            if (wait <= 0) {
                return;
            }
            try {
                TimeUnit.NANOSECONDS.sleep(Math.min(wait, 1_000_000_000L - (now - lastFeed) % 1_000_000_000L));
            } catch (InterruptedException e) {
                checkWatchDog();
                throw e;
            }
            updateWatchDog();
        }
    }

    private void feed(long now, long time) {
        long done = time - startTime;
        long etc = done > 0 ? (long) ((double) (now - runStart) * (endTime - time) / done / 1e6) : 0;
        Runtime runtime = Runtime.getRuntime();
        long freeMemory = (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) >> 20;
        setChanged();
        notifyObservers(new RuntimeInformation(time, endTime > startTime ? 100.0 * done / (endTime - startTime) : 100,
                etc, freeMemory));
        setChanged();
        notifyObservers(new RTFInformation(time, (double) (time - lastFeedTime) / Math.max(1, now - lastFeed)));
        lastFeed = now;
        lastFeedTime = time;
    }

    private void checkWatchDog() throws InvalidSimulationStateException {
        if (watchDogError != null) {
            throw new InvalidSimulationStateException(watchDogError);
        }
    }

    /**
     * Marks the run as making progress now.
     */
    public void updateWatchDog() {
        lastProgress = System.currentTimeMillis();
    }

    /**
     * Starts the thread that stops the run when simulated time does not move for the given number
     * of seconds.
     */
    public void startWatchDog(String simId, int intervalSeconds) {
        watchDogThread = new Thread(() -> {
            long seenTime = currentTime;
            try {
                while (true) {
                    Thread.sleep(Math.min(1000L, intervalSeconds * 1000L));
                    if (currentTime != seenTime) {
                        seenTime = currentTime;
                        updateWatchDog();
                    } else if (System.currentTimeMillis() - lastProgress > intervalSeconds * 1000L) {
                        watchDogError = "Watchdog: simulation " + simId + " made no progress for " + intervalSeconds
                                + " s at time " + currentTime + " ns";
                        LOG.error(watchDogError);
                        Thread simulation = simulationThread;
                        if (simulation != null) {
                            simulation.interrupt();
                        }
                        return;
                    }
                }
            } catch (InterruptedException e) {
                // stopped with the simulation
            }
        }, "WatchDog-" + simId);
        watchDogThread.setDaemon(true);
        watchDogThread.start();
    }

    public Thread getWatchDogThread() {
        return watchDogThread;
    }

    /**
     * Starts the thread that sends the current simulation time, one line per second, to a
     * watchdog listening on 127.0.0.1 at the given port.
     */
    public void startExternalWatchDog(String simId, int port) {
        externalWatchDogThread = new Thread(() -> {
            Socket socket = null;
            try {
                while (true) {
                    try {
                        if (socket == null) {
                            socket = new Socket("127.0.0.1", port);
                        }
                        OutputStream out = socket.getOutputStream();
                        out.write((currentTime + "\n").getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    } catch (IOException e) {
                        LOG.warn("External watchdog at port {} not reachable: {}", port, e.getMessage());
                        closeQuietly(socket);
                        socket = null;
                    }
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                closeQuietly(socket);
            }
        }, "ExternalWatchDog-" + simId);
        externalWatchDogThread.setDaemon(true);
        externalWatchDogThread.start();
    }

    private static void closeQuietly(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // nothing left to do
        }
    }

    void stopWatchDogs() {
        if (watchDogThread != null) {
            watchDogThread.interrupt();
        }
        if (externalWatchDogThread != null) {
            externalWatchDogThread.interrupt();
        }
    }

    /**
     * A requested time of one federate.
     */
    private static final class Grant implements Comparable<Grant> {

        private final long time;
        private final int priority;
        private final long sequence;
        private final String federateId;

        private Grant(long time, int priority, long sequence, String federateId) {
            this.time = time;
            this.priority = priority;
            this.sequence = sequence;
            this.federateId = federateId;
        }

        @Override
        public int compareTo(Grant o) {
            if (time != o.time) {
                return Long.compare(time, o.time);
            }
            if (priority != o.priority) {
                return Integer.compare(priority, o.priority);
            }
            return Long.compare(sequence, o.sequence);
        }
    }
}
