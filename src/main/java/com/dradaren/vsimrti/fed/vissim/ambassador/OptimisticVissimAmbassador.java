/*
 * Lets the Vissim ambassador save and restore its state for optimistic synchronization. getState
 * asks the channel for the federate's raw state bytes and bundles them with the pending advance
 * timestamp and a serialized copy of the known vehicle ids. setState reverses this: it puts back
 * the timestamp and ids, sends the raw bytes back through the channel, and then asks the RTI again
 * for the time advance. Because the ids are stored as bytes, later changes to the live set do not
 * alter a saved snapshot.
 */
package com.dradaren.vsimrti.fed.vissim.ambassador;

import com.dradaren.vsimrti.rti.exceptions.UnknownStateException;
import com.dradaren.vsimrti.rti.interfaces.OptimisticFederateAmbassador;
import com.dradaren.vsimrti.rti.interfaces.VsimrtiAmbassador;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

public class OptimisticVissimAmbassador extends VissimAmbassador implements OptimisticFederateAmbassador {

    /**
     * Optimistic version of {@link VissimAmbassador#VissimAmbassador(AmbassadorParameter)}.
     *
     * @param ambassadorParameter
     */
    public OptimisticVissimAmbassador(AmbassadorParameter ambassadorParameter) {
        super(ambassadorParameter);
    }

    /**
     * An IOException from the channel or from serializing the ids makes this return null instead
     * of a snapshot.
     */
    @Override
    public Object getState() {
        VissimAmbassadorState state;
        try {
            state = new VissimAmbassadorState(css.getState(), next);
            state.setIdHashSet(ids);
        } catch (IOException ex) {
            return null;
        }
        return state;
    }

    /**
     * Any other object type throws UnknownStateException. Any exception raised during the restore
     * is printed and turns into false. Otherwise the result is the channel's reply to the raw
     * state bytes.
     */
    @Override
    public boolean setState(Object state) throws UnknownStateException {
        boolean result = false;
        if (state instanceof VissimAmbassadorState) {
            try {
                VissimAmbassadorState s = (VissimAmbassadorState) state;
                // next must be restored before requestAdvanceTime below, because that request uses
                // the restored value.
                this.next = s.nextTimeStamp;
                this.ids = s.getIdHashSet();
                result = css.setState(s.rawState);
                rti.requestAdvanceTime(next);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            throw new UnknownStateException(state, VissimAmbassadorState.class.getSimpleName());
        }
        return result;
    }

    @Override
    public VsimrtiAmbassador getRtiAmbassador() {
        return rti;
    }

    @Override
    public void updateGVT(long gvt) {
        // The global virtual time is ignored.
        return;
    }


    protected class VissimAmbassadorState {

        public byte[] rawState;
        public long nextTimeStamp;
        private byte[] ids;

        public VissimAmbassadorState(byte[] state, long nextTimeStamp) {
            this.rawState = state;
            this.nextTimeStamp = nextTimeStamp;
        }

        /**
         * The set is written with Java object serialization, so the snapshot keeps its own frozen
         * copy.
         */
        public void setIdHashSet(HashSet<String> ids) throws IOException {
            // Create a byte array from the hashset
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(ids);

            this.ids = bos.toByteArray();
        }

        public HashSet<String> getIdHashSet() throws IOException, ClassNotFoundException {
            // Create a new hashset from the byte array
            ByteArrayInputStream bis = new ByteArrayInputStream(ids);
            ObjectInputStream ois = new ObjectInputStream(bis);
            Object o = ois.readObject();
            // If the deserialized object is not a HashSet, the method returns null.
            if (o instanceof HashSet) {
                return (HashSet<String>) o;
            }
            return null;
        }
    }
}
