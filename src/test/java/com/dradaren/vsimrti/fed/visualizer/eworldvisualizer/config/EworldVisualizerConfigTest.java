/*
 * Checks that EworldVisualizerConfig.initialize rejects an update interval of zero and a message
 * type it does not support. initialize loads each XML string into a commons XMLConfiguration and
 * gives it to a fresh config object.
 */
package com.dradaren.vsimrti.fed.visualizer.eworldvisualizer.config;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.rti.configuration.CLocalHost;

import java.io.StringReader;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.Test;

public class EworldVisualizerConfigTest {

    static void initialize(String element) throws Exception {
        XMLConfiguration config = new XMLConfiguration();
        config.load(new StringReader(element));
        new EworldVisualizerConfig().initialize(config, new CLocalHost(), 1);
    }

    @Test
    public void nonPositiveUpdateRejected() {
        // update='0' must fail with a message that contains "non-positive"; any exception type is
        // accepted.
        assertTrue(assertThrows(Exception.class, () -> initialize("<visualizer id='e' update='0'><port>1</port>"
                + "<synchronized>true</synchronized></visualizer>")).getMessage().contains("non-positive"));
    }

    @Test
    public void unsupportedMessageTypeRejected() {
        // AddedVehicle is accepted but SlowDown is not, and the IllegalArgumentException must name
        // SlowDown.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> initialize("<visualizer id='e'><port>1</port>"
                + "<synchronized>true</synchronized><messages><message>AddedVehicle</message>"
                + "<message>SlowDown</message></messages></visualizer>")).getMessage().contains("SlowDown"));
    }
}
