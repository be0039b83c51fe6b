/*
 * Launches XMLConfigRunner as a separate JVM with the test classpath on scenario configs written
 * into a temporary folder. It checks the exit status, the console output and the run's log folder
 * under logs/, whose name ends in "-" plus the simulation id. Relative paths such as scenarios/…,
 * etc/defaults.xml and logs resolve against the working directory, which the child shares with the
 * test JVM.
 */
package com.dradaren.vsimrti.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the runner as a user does, in its own JVM from the repository root, on a scenario with the
 * battery federate and the shipped etc/defaults.xml.
 */
public class XMLConfigRunnerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates a folder named after the id, copies the battery configuration into battery/, and
     * writes vsimrti/vsimrti_config.xml. That config sets end time 5, one thread, a transform
     * centred at 13.4/52.5 with zero offset, and only the battery federate active.
     */
    private File scenario(String id) throws Exception {
        File dir = tmp.newFolder(id);
        FileUtils.copyFile(new File("scenarios/Berlin/battery/battery_config.json"), new File(dir, "battery/battery_config.json"));
        File config = new File(dir, "vsimrti/vsimrti_config.xml");
        FileUtils.write(config, "<configuration><simulation><id>" + id + "</id><endtime>5</endtime><threads>1</threads>"
                + "<WGS84UTMTransformConfig>{\"centerCoordinates\":{\"longitude\":13.4,\"latitude\":52.5},"
                + "\"cartesianOffset\":{\"x\":0,\"y\":0}}</WGS84UTMTransformConfig></simulation>"
                + "<federates><federate id=\"battery\" active=\"true\"/></federates></configuration>", StandardCharsets.UTF_8);
        return config;
    }

    /**
     * Returns the exit status and the merged output; no working directory is set, so the child
     * writes to the same logs folder the tests inspect.
     */
    private static Object[] run(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), XMLConfigRunner.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads all output before waiting, so a full pipe cannot stall the child.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Object[] {process.waitFor(), output};
    }

    @Test
    public void runsScenarioToItsEnd() throws Exception {
        // The nanoTime suffix makes the id unique, so exactly one log folder matches it.
        String id = "runner" + System.nanoTime();
        Object[] result = run("-u", "tester", "-c", scenario(id).getPath());
        assertEquals(result[1].toString(), 0, result[0]);
        // End time 5 in the config is reported as 5000000000 ns, so it is read as seconds.
        assertTrue(result[1].toString().contains("Simulation finished at 5000000000 ns"));
        File[] logs = new File("logs").listFiles((d, name) -> name.endsWith("-" + id));
        assertEquals(1, logs.length);
        assertTrue(new File(logs[0], "VSimRTI.log").length() > 0);
        // Removes this run's log folder after the checks.
        FileUtils.deleteDirectory(logs[0]);
    }

    @Test
    public void missingUserOrConfigurationExitsWithUsage() throws Exception {
        Object[] noUser = run("-c", scenario("noUser").getPath());
        assertEquals(255, noUser[0]);
        assertTrue(noUser[1].toString().contains("--user"));
        // Without a configuration, an unknown scenario name given with -s ends the same way.
        assertEquals(255, run("-u", "tester", "-s", "NoSuchScenario")[0]);
    }

    @Test
    public void priorityOutOfRangeStopsTheRun() throws Exception {
        Path defaults = tmp.newFile("defaults.xml").toPath();
        // replace changes every priority="50" in the copied defaults to 101, and -d passes that
        // file instead of the shipped one.
        Files.write(defaults, new String(Files.readAllBytes(Paths.get("etc/defaults.xml")), StandardCharsets.UTF_8)
                .replace("priority=\"50\"", "priority=\"101\"").getBytes(StandardCharsets.UTF_8));
        String id = "priority" + System.nanoTime();
        Object[] result = run("-u", "tester", "-c", scenario(id).getPath(), "-d", defaults.toString());
        assertTrue(result[1].toString().contains("Provided priority 101 lies out of allowed range"));
        assertTrue(!result[1].toString().contains("Simulation finished"));
        // Removes any log folders this run created, whether or not it got far enough to write
        // them.
        for (File log : new File("logs").listFiles((d, name) -> name.endsWith("-" + id))) {
            FileUtils.deleteDirectory(log);
        }
    }
}
