/*
 * Hosts the visualizers named in its XML configuration and hands each received message to them.
 * initialize reads one visualizer element after another, builds its config by reflection and lets
 * the config create the visualizer. processMessage looks up the visualizeMessage overload for the
 * message's type id by reflection and calls it on each visualizer whose config takes that type,
 * thinning VehicleMovements by a counter kept per visualizer. finishSimulation calls finish on
 * each of them at the end.
 */
package com.dradaren.vsimrti.fed.visual;

import com.dradaren.vsimrti.fed.visual.visualizer.AbstractVisualizer;
import com.dradaren.vsimrti.fed.visual.visualizer.config.ExternalVisualizerConfig;
import com.dradaren.vsimrti.rti.configuration.CLocalHost;
import com.dradaren.vsimrti.rti.exceptions.InternalFederateException;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.messages.traffic.VehicleMovements;
import com.dradaren.vsimrti.rti.services.AbstractFederateAmbassador;
import com.dradaren.vsimrti.rti.util.AmbassadorParameter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * Federate that hosts visualizers. Its XML configuration has one {@code <visualizer class="..">}
 * element per visualizer, naming its {@link ExternalVisualizerConfig} class; each received message
 * goes to every visualizer that takes its type.
 */
public class VisualizationAmbassador extends AbstractFederateAmbassador {

    /**
     * Update interval of a visualizer whose element gives none: every {@code VehicleMovements}.
     */
    private static final int DEFAULT_UPDATE = 1;

    /**
     * Filled in configuration order by initialize, then read by processMessage and
     * finishSimulation; an empty list means every message is dropped.
     */
    private final List<Hosted> visualizers = new ArrayList<>();

    public VisualizationAmbassador(AmbassadorParameter ambassadorParameter) {
        super(ambassadorParameter);
    }

    /**
     * Reads the configuration and creates the visualizers, which connect on the federate's host.
     */
    @Override
    public void initialize(long startTime, long endTime) throws InternalFederateException {
        super.initialize(startTime, endTime);
        // Falls back to a fresh CLocalHost when there is no handle or the handle has no host, so
        // config.initialize always gets a host.
        CLocalHost host = handle != null && handle.getHost() != null ? handle.getHost() : new CLocalHost();
        try {
            XMLConfiguration xml = new XMLConfiguration(ambassadorParameter.configuration);
            // Each visualizer element yields one entry; a configuration with no such element gives
            // no visualizers and no error.
            for (HierarchicalConfiguration element : xml.configurationsAt("visualizer")) {
                // The class must have a no-argument constructor and extend
                // ExternalVisualizerConfig; otherwise the reflective call or the cast throws, and
                // the catch below wraps it.
                ExternalVisualizerConfig config = (ExternalVisualizerConfig) Class.forName(element.getString("[@class]"))
                        .getDeclaredConstructor().newInstance();
                config.initialize(element, host, DEFAULT_UPDATE);
                // The visualizer is created only after its config has read the element, as
                // createVisualizer depends on those settings.
                visualizers.add(new Hosted(config, config.createVisualizer()));
                log.info("Visualizer {} takes {}", config.getClass().getSimpleName(), config.getMessageTypes());
            }
        } catch (Exception e) {
            // Any failure aborts initialization; visualizers added before it stay in the list.
            throw new InternalFederateException("Could not set up the visualizers from " + ambassadorParameter.configuration, e);
        }
    }

    @Override
    protected void processMessage(Message message) throws InternalFederateException {
        String type = message.getTypeId();
        for (Hosted hosted : visualizers) {
            // The counter is only advanced for accepted VehicleMovements, because a type the
            // config does not take short-circuits the test. With 3 units the counter reads 0, 1,
            // 2, 3, so the 1st, 4th, 7th movement messages pass.
            if (!hosted.config.getMessageTypes().contains(type)
                    || message instanceof VehicleMovements && hosted.movements++ % hosted.config.getUpdateIntervalUnits() != 0) {
                continue;
            }
            try {
                // The parameter class from getSupportedMessage selects the matching overload,
                // since the static type here is only Message.
                AbstractVisualizer.class.getMethod("visualizeMessage", AbstractVisualizer.getSupportedMessage(type))
                        .invoke(hosted.visualizer, message);
            } catch (InvocationTargetException e) {
                // Passes on the visualizer's own exception rather than the reflection wrapper; the
                // loop stops, so later visualizers miss this message.
                throw new InternalFederateException("Visualizing " + type + " failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new InternalFederateException(e);
            }
        }
    }

    @Override
    public void finishSimulation() throws InternalFederateException {
        // One visualizer failing to finish is logged and does not keep the others from finishing.
        super.finishSimulation();
        for (Hosted hosted : visualizers) {
            try {
                hosted.visualizer.finish();
            } catch (Exception e) {
                log.error("Could not finish visualizer {}", hosted.visualizer, e);
            }
        }
    }

    @Override
    public boolean isTimeConstrained() {
        // Time-constrained but not regulating: it follows the federation's time without holding
        // other federates back.
        return true;
    }

    @Override
    public boolean isTimeRegulating() {
        return false;
    }

    /**
     * Pairs a config with the visualizer it made and that visualizer's own count of
     * VehicleMovements.
     */
    private static final class Hosted {
        final ExternalVisualizerConfig config;
        final AbstractVisualizer visualizer;
        /** VehicleMovements received so far. */
        int movements;

        Hosted(ExternalVisualizerConfig config, AbstractVisualizer visualizer) {
            this.config = config;
            this.visualizer = visualizer;
        }
    }
}
