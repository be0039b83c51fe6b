/*
 * Holds the joined federates of one simulation keyed by id, plus the time and interaction services
 * that are set on it after construction. joinFederate copies binaries and configuration into a
 * per-federate run directory, starts the federate's process through its executor, and wires the
 * process output and a LocalVsimrtiAmbassador into the ambassador. stopFederation later stops
 * those processes and deletes those directories, at most once. Lookups by id return null for an
 * unknown federate.
 */
package com.dradaren.vsimrti.rti.services;

import com.dradaren.vsimrti.rti.ambassadorimpl.LocalVsimrtiAmbassador;
import com.dradaren.vsimrti.rti.config.FederateHandle;
import com.dradaren.vsimrti.rti.config.SimulationParameters;
import com.dradaren.vsimrti.rti.exceptions.DuplicateIdException;
import com.dradaren.vsimrti.rti.interfaces.FederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.FederateExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Joins the federates of one simulation: deploys and starts their processes where the scenario
 * asks for it, connects each to the RTI, and removes them again when the federation stops.
 */
public class FederationManagement {

    private static final Logger LOG = LoggerFactory.getLogger(FederationManagement.class);

    private final String simulationId;

    private final SimulationParameters simulationParameters;

    /**
     * A LinkedHashMap keeps the join order, which getFederateHandles relies on for ties.
     */
    private final Map<String, FederateHandle> federates = new LinkedHashMap<>();

    /**
     * Set by ComponentFactory right after construction; stopFederation dereferences it, so it must
     * be set before any stop.
     */
    private TimeManagement timeManagement;

    private InteractionManagement interactionManagement;

    /**
     * Supplied from outside; this class only interrupts it on stop and never starts it.
     */
    private Thread watchdog;

    /**
     * Read and written only inside the synchronized stopFederation, so concurrent stops run the
     * shutdown once.
     */
    private boolean stopped;

    public FederationManagement(String simulationId, SimulationParameters simulationParameters) {
        this.simulationId = simulationId;
        this.simulationParameters = simulationParameters;
    }

    public void createFederation() {
        LOG.info("Federation {} created", simulationId);
    }

    /**
     * Deploys and starts the federate as its handle asks, then joins it with its own RTI access.
     */
    public void joinFederate(FederateHandle handle) throws Exception {
        String id = handle.getId();
        // Checked before any copying or starting, so a duplicate id leaves the joined federate and
        // its files untouched.
        if (federates.containsKey(id)) {
            throw new DuplicateIdException("A federate with id " + id + " has already joined");
        }
        FederateAmbassador ambassador = handle.getAmbassador();
        File runDirectory = getRunDirectory(handle);
        // Binaries are copied before configuration, so a config file with the same relative path
        // overwrites the copied binary file.
        if (handle.isToDeployAndUndeploy()) {
            LOG.info("Deploying federate {} into {}", id, runDirectory);
            copyDirectory(handle.getBinariesDir(), runDirectory);
            copyDirectory(handle.getConfigDir(), runDirectory);
        }
        // A handle marked to start but lacking an executor joins without any process.
        if (handle.isToStartAndStop() && handle.getFederateExecutor() != null) {
            // Created even when nothing was deployed, because the executor starts the process in
            // this directory.
            runDirectory.mkdirs();
            Process process = handle.getFederateExecutor().startLocalFederate(runDirectory);
            // A null process means there is no output to read, so the ambassador gets no streams.
            if (process != null) {
                ambassador.connectToFederate(id, process.getInputStream(), process.getErrorStream());
            }
        }
        // Each federate gets its own RTI access, bound to this federation and its id, before it is
        // recorded as joined.
        ambassador.setRtiAmbassador(new LocalVsimrtiAmbassador(this, id));
        federates.put(id, handle);
        LOG.info("Federate {} joined with priority {}", id, handle.getPriority());
    }

    /**
     * The directory of a federate under the simulation's run directory in the working directory of
     * its host.
     */
    private File getRunDirectory(FederateHandle handle) {
        // Without a host the path is relative to the current directory: simulation "sim1" and
        // federate "fed1" without a run dir name give ./sim1/fed1.
        String workingDirectory = handle.getHost() != null ? handle.getHost().workingDirectory : ".";
        String name = handle.getRunDirName() != null ? handle.getRunDirName() : handle.getId();
        return new File(new File(workingDirectory, simulationId), name);
    }

    private static void copyDirectory(File source, File target) throws IOException {
        // Missing or non-directory sources are skipped silently, so a handle without binaries or
        // config still deploys.
        if (source != null && source.isDirectory()) {
            FileUtils.copyDirectory(source, target);
        }
    }

    /**
     * Stops the watchdog, the started federate processes and removes deployed files. Calls after
     * the first do nothing.
     */
    public synchronized void stopFederation() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (watchdog != null) {
            watchdog.interrupt();
        }
        // Also interrupts the time-based and external watchdog threads, so none of them outlive
        // the federation.
        timeManagement.stopWatchDogs();
        for (FederateHandle handle : federates.values()) {
            FederateExecutor executor = handle.getFederateExecutor();
            // Mirrors the start condition in joinFederate, so only processes this class started
            // are stopped.
            if (handle.isToStartAndStop() && executor != null) {
                executor.stopLocalFederate();
            }
            if (handle.isToDeployAndUndeploy()) {
                // Recomputes the same directory used at join; a failed deletion is ignored.
                FileUtils.deleteQuietly(getRunDirectory(handle));
            }
        }
        LOG.info("Federation {} stopped", simulationId);
    }

    public FederateAmbassador getAmbassador(String federateId) {
        FederateHandle handle = federates.get(federateId);
        return handle != null ? handle.getAmbassador() : null;
    }

    public FederateHandle getFederateHandle(String federateId) {
        return federates.get(federateId);
    }

    /**
     * The joined federates, highest priority (lowest value) first.
     */
    public List<FederateHandle> getFederateHandles() {
        List<FederateHandle> handles = new ArrayList<>(federates.values());
        // Sorts a fresh copy, so callers cannot change the map; the sort is stable, so equal
        // priorities stay in join order.
        Collections.sort(handles, (a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        return handles;
    }

    public void setWatchdog(Thread watchdog) {
        this.watchdog = watchdog;
    }

    public SimulationParameters getSimulationParameters() {
        return simulationParameters;
    }

    public TimeManagement getTimeManagement() {
        return timeManagement;
    }

    /**
     * Package-private, so only this package wires the services in.
     */
    void setTimeManagement(TimeManagement timeManagement) {
        this.timeManagement = timeManagement;
    }

    public InteractionManagement getInteractionManagement() {
        return interactionManagement;
    }

    void setInteractionManagement(InteractionManagement interactionManagement) {
        this.interactionManagement = interactionManagement;
    }
}
