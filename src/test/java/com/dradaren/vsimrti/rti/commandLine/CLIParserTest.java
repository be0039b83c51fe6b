/*
 * Checks that CLIParser fills VsimrtiParameters fields from short and long options, and that an
 * unknown option makes it throw a commons-cli ParseException.
 */
package com.dradaren.vsimrti.rti.commandLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.commons.cli.ParseException;
import org.junit.Test;

public class CLIParserTest {

    private final CLIParser<VsimrtiParameters> cli = new CLIParser<>(VsimrtiParameters.class);

    @Test
    public void optionsSetFields() throws Exception {
        // "-v" takes no value and sets a boolean; "-w" keeps its value "0" as a string; options
        // not given keep their defaults (false, null).
        VsimrtiParameters p = cli.parseArguments(new String[] {"-u", "alice", "--scenario", "Town", "-v", "-w", "0"},
                new VsimrtiParameters());
        assertEquals("alice", p.userid);
        assertEquals("Town", p.scenarioName);
        assertEquals("0", p.watchdoginterval);
        assertTrue(p.startVisualizer);
        assertFalse(p.performanceGUI);
        assertNull(p.configurationPath);
    }

    @Test(expected = ParseException.class)
    public void unknownOptionThrows() throws Exception {
        cli.parseArguments(new String[] {"-u", "alice", "--bogus"}, new VsimrtiParameters());
    }
}
