package com.dradaren.vsimrti.rti.interfaces;

import com.dradaren.vsimrti.rti.exceptions.UnknownStateException;

/**
 * A federate that can run ahead of the granted time and be rolled back to a saved state.
 */
public interface OptimisticFederateAmbassador extends FederateAmbassador {

    VsimrtiAmbassador getRtiAmbassador();

    /**
     * @return a snapshot of the federate's state that {@link #setState(Object)} can restore
     */
    Object getState();

    /**
     * Restores a snapshot taken by {@link #getState()}.
     *
     * @return true if the state was restored
     */
    boolean setState(Object state) throws UnknownStateException;

    /**
     * Tells the federate the global virtual time: nothing before it will be rolled back.
     */
    void updateGVT(long gvt);
}
