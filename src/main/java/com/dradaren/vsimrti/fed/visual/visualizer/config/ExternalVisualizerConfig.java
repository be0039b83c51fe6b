package com.dradaren.vsimrti.fed.visual.visualizer.config;

import com.dradaren.vsimrti.fed.visual.visualizer.AbstractVisualizer;
import com.dradaren.vsimrti.rti.configuration.CLocalHost;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.configuration.HierarchicalConfiguration;

/**
 * Configuration of one visualizer that runs outside the RTI, read from its element of the
 * visualization federate's configuration; it creates the visualizer.
 */
public abstract class ExternalVisualizerConfig {

    /**
     * @return the type ids of the messages the visualizer is given
     */
    public abstract Collection<String> getMessageTypes();

    /**
     * @return n: the visualizer gets every n-th {@code VehicleMovements}
     */
    public abstract int getUpdateIntervalUnits();

    public abstract void setUpdateIntervalUnits(int updateIntervalUnits);

    public abstract void initialize(HierarchicalConfiguration config, int defaultUpdate) throws Exception;

    /**
     * Reads the element of one visualizer, which runs on the given host.
     */
    public abstract void initialize(HierarchicalConfiguration config, CLocalHost host, int defaultUpdate) throws Exception;

    public abstract AbstractVisualizer createVisualizer() throws Exception;

    /**
     * Reads the {@code messages.message} list of the element; each must be a supported type.
     *
     * @return the type ids, in a collection that can still be added to
     * @throws IllegalArgumentException for an unsupported type
     */
    protected Collection<String> loadMessages(HierarchicalConfiguration config) {
        Collection<String> messages = new ArrayList<>();
        for (Object message : config.getList("messages.message")) {
            AbstractVisualizer.getSupportedMessage(message.toString());
            messages.add(message.toString());
        }
        return messages;
    }
}
