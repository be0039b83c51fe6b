/*
 * Holds the SNS settings read from JSON, with field initializers supplying defaults for anything
 * the file omits. The nested Singlehop and Multihop objects each carry a polymorphic Delay, so
 * parsing needs the builder from getConfigBuilder, which maps a "type" property to the concrete
 * Delay class.
 */
package com.dradaren.vsimrti.fed.sns.configuration;

import com.dradaren.vsimrti.communication.model.delay.ConstantDelay;
import com.dradaren.vsimrti.communication.model.delay.Delay;
import com.dradaren.vsimrti.communication.model.delay.GammaRandomDelay;
import com.dradaren.vsimrti.communication.model.delay.GammaSpeedDelay;
import com.dradaren.vsimrti.communication.model.delay.SimpleRandomDelay;
import com.dradaren.vsimrti.rti.util.RuntimeTypeAdapterFactory;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Json dto class for sns configurations.
 */
public class CSns implements Serializable {
    private static final long serialVersionUID = -1L;
    public String version;

    public TransmissionModelType transmissionModelType = TransmissionModelType.Direct;

    public int maximumNumberOfHops = 10;

    public Singlehop singlehop = new Singlehop();
    public Multihop multihop = new Multihop();

    /**
     * Registers the required sub types of the {@link Delay} class for GSON.
     * @return preconfigured builder with the registered type adapters
     */
    public static GsonBuilder getConfigBuilder() {
        // The JSON "type" value picks the subclass, e.g. "type": "GammaRandomDelay" yields a
        // GammaRandomDelay instance.
        final RuntimeTypeAdapterFactory<Delay> delayAdapter = RuntimeTypeAdapterFactory.of(Delay.class, "type");
        delayAdapter.registerSubtype(ConstantDelay.class, "ConstantDelay");
        delayAdapter.registerSubtype(SimpleRandomDelay.class, "SimpleRandomDelay");
        delayAdapter.registerSubtype(GammaRandomDelay.class, "GammaRandomDelay");
        delayAdapter.registerSubtype(GammaSpeedDelay.class, "GammaSpeedDelay");
        // Returns the builder unbuilt so callers can add further settings before calling create().
        return new GsonBuilder().registerTypeAdapterFactory(delayAdapter);
    }

}
