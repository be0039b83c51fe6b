package com.dradaren.vsimrti.rti.configuration;

/**
 * A federate's pseudoFederate section (JSON). An enabled pseudo federate runs elsewhere or is
 * stood in for by a placeholder: the RTI starts no process for it, and its ambassador is reached at
 * host and port.
 */
public class CPseudoFederate {

    public boolean enable = false;
    public String host = "localhost";
    public int port = 0;
}
