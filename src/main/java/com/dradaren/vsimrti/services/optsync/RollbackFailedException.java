package com.dradaren.vsimrti.services.optsync;

/**
 * This Exception is thrown when a rollback is initialized but failed to complete.
 */
public class RollbackFailedException extends Exception {

    /**
     * A fixed serialVersionUID keeps serialized forms of this exception compatible.
     */
    private static final long serialVersionUID = -3907727291821484342L;

}
