package com.dradaren.vsimrti.rti.interfaces;

import java.io.File;

/**
 * Starts and stops the process of a federate that the RTI runs itself.
 */
public interface FederateExecutor {

    /**
     * Starts the federate's process in the given working directory.
     *
     * @return the started process, or null when nothing was started
     */
    Process startLocalFederate(File workingDirectory) throws Exception;

    /**
     * Stops the process that {@link #startLocalFederate(File)} started.
     */
    void stopLocalFederate();
}
