/*
 * Checks the time service's observer feed and its real-time brake. run recreates a federation's
 * services with a given brake, steps one federate every 100 ms of simulated time to an end time,
 * and returns the wall-clock time taken. Observers must get RuntimeInformation and RTFInformation
 * in pairs with matching nano times and rising progress up to 100 percent. Brake 1 must keep a run
 * between 1 and 1.5 times real time.
 */
package com.dradaren.vsimrti.rti.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.rti.config.SimulationParameters;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RTFInformation;
import com.dradaren.vsimrti.rti.services.time.gui.storage.RuntimeInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.Test;

public class PerformanceWindowTest {

    /**
     * Runs a federate stepping every 100 ms to the end time with the brake and the observer; returns the real
     * time taken in ns.
     */
    private static long run(int brake, long end, Observer observer) throws Exception {
        TestFederation federation = new TestFederation(end, null);
        // Services are created again for the same simId, now with the brake as last argument, so
        // the time frame is set again on the service that id now returns.
        ComponentFactory.createServiceInstances(federation.simId, new SimulationParameters(), false, brake);
        federation.time().setTimeFrame(0, end);
        TestFederation.Recorder federate = new TestFederation.Recorder("a", false);
        federation.join(federate, 50);
        // Each grant requests t + 100 ms, capped at end + 1: for end 4e9 that gives grants 0, 1e8,
        // … 4e9, then a last request just past the end.
        federate.onGrant = t -> federate.requestAt(Math.min(t + 100_000_000L, end + 1));
        federate.requestAt(0);
        federation.time().addObserver(observer);
        long start = System.nanoTime();
        federation.run();
        return System.nanoTime() - start;
    }

    @Test
    public void observerGetsRuntimeAndRtfInOrderUpToFullProgress() throws Exception {
        List<Object> feed = new ArrayList<>();
        run(2, 4_000_000_000L, (o, arg) -> feed.add(arg));
        // At least two runtime/RTF pairs must arrive.
        assertTrue(feed.size() >= 4);
        double progress = -1;
        // Steps by two because the feed alternates runtime and RTF entries.
        for (int i = 0; i < feed.size(); i += 2) {
            RuntimeInformation runtime = (RuntimeInformation) feed.get(i);
            assertTrue(runtime.getPercentage() >= progress);
            progress = runtime.getPercentage();
            assertEquals(runtime.getNanoTime(), ((RTFInformation) feed.get(i + 1)).getNanoTime());
        }
        assertEquals(100, progress, 0);
    }

    @Test
    public void brakeOfOneKeepsRunAtRealTime() throws Exception {
        // 3e9 ns of simulated time is 3 s; the ratio is wall-clock time over that.
        double ratio = run(1, 3_000_000_000L, (o, arg) -> { }) / 3e9;
        assertTrue("real/simulated " + ratio, ratio >= 1 && ratio < 1.5);
    }
}
