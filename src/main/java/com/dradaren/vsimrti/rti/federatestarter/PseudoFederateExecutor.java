package com.dradaren.vsimrti.rti.federatestarter;

import com.dradaren.vsimrti.rti.configuration.CPseudoFederate;
import com.dradaren.vsimrti.rti.interfaces.FederateExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;

/**
 * Executor of a pseudo federate: the federate runs elsewhere (or a placeholder stands in for it), so
 * nothing is started or stopped.
 */
public class PseudoFederateExecutor implements FederateExecutor {

    private static final Logger LOG = LoggerFactory.getLogger(PseudoFederateExecutor.class);

    private final CPseudoFederate config;

    public PseudoFederateExecutor(CPseudoFederate config) {
        this.config = config;
    }

    /**
     * @return null: no process is started
     */
    @Override
    public Process startLocalFederate(File workingDirectory) {
        LOG.info("Pseudo federate at {}:{}: no process started", config.host, config.port);
        return null;
    }

    @Override
    public void stopLocalFederate() {
        LOG.info("Pseudo federate at {}:{}: no process to stop", config.host, config.port);
    }
}
