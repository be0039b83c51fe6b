/*
 * Runs a federate as a docker container through the docker command line and later stops it by
 * name. startLocalFederate must come first, because it records the process that stopLocalFederate
 * ends. Both methods use the container name fixed in the constructor; its random suffix keeps two
 * executors for one image from colliding. Stopping asks docker to stop the container, then waits
 * for the attached run process and destroys it if it lingers.
 */
package com.dradaren.vsimrti.rti.federatestarter;

import com.dradaren.vsimrti.rti.configuration.CLocalHost;
import com.dradaren.vsimrti.rti.interfaces.FederateExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Runs a federate from a docker image through the docker command line: the working directory is
 * mounted as /home/sharedDir, the container is removed when it stops.
 */
public class DockerFederateExecutor implements FederateExecutor {

    private static final Logger LOG = LoggerFactory.getLogger(DockerFederateExecutor.class);

    private final String imageName;
    private final CLocalHost.OperatingSystem os;
    private final String containerName;
    private Process process;

    public DockerFederateExecutor(String imageName, CLocalHost.OperatingSystem os) {
        this.imageName = imageName;
        this.os = os;
        // docker container names allow [a-zA-Z0-9_.-]
        this.containerName = imageName.replaceAll("[^a-zA-Z0-9_.-]", "_") + "-"
                + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * @return the attached "docker run" process, whose output is the container's
     */
    @Override
    public Process startLocalFederate(File workingDirectory) throws Exception {
        String dir = workingDirectory.getAbsolutePath();
        if (os == CLocalHost.OperatingSystem.WINDOWS) {
            // Backslashes become forward slashes for the -v mount source, so C:\sim\tmp turns into
            // C:/sim/tmp.
            dir = dir.replace('\\', '/');
        }
        List<String> command = Arrays.asList("docker", "run", "--rm", "--name", containerName, "-v",
                dir + ":/home/sharedDir", imageName);
        LOG.info("Starting docker container: {}", String.join(" ", command));
        // The streams stay piped, so the caller reads the container's output through the returned
        // process.
        process = new ProcessBuilder(command).start();
        return process;
    }

    @Override
    public void stopLocalFederate() {
        if (process == null) {
            return;
        }
        try {
            LOG.info("Stopping docker container {}", containerName);
            // Blocks until the docker stop command returns; its output goes to this JVM's console.
            new ProcessBuilder("docker", "stop", containerName).inheritIO().start().waitFor();
            // Gives the docker run process ten seconds to exit after the stop before destroying
            // it.
            if (!process.waitFor(10, TimeUnit.SECONDS)) {
                process.destroy();
            }
        } catch (Exception e) {
            LOG.error("Could not stop docker container " + containerName, e);
            process.destroy();
        } finally {
            // Clearing the field makes any later stop call return at once.
            process = null;
        }
    }
}
