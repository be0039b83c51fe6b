/*
 * Starts LicenseCheck as a separate JVM with user id "alice" and a temporary folder as its working
 * directory. It then checks the exit status, the printed text, the request file written into that
 * folder, and that no licence file appears.
 */
package com.dradaren.vsimrti.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence tool as a user starts it: the licence server cannot be reached from here, so no
 * licence is written, only the request with this machine's data.
 */
public class LicenseCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTheRequestButNoLicence() throws Exception {
        // Uses the running JVM's java binary and classpath so the child finds the classes under
        // test; the working directory decides where its files land.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), LicenseCheck.class.getName(), "alice")
                .directory(tmp.getRoot()).redirectErrorStream(true).start();
        // The merged output is read to its end before waitFor, so the child never blocks on a full
        // output pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The output is the failure message, so a non-zero exit shows what the tool printed.
        assertEquals(output, 0, process.waitFor());
        assertTrue(output.contains("License server could not be reached"));
        String request = new String(Files.readAllBytes(new File(tmp.getRoot(), "systemInfoRequest.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(request.contains("\"userid\":\"alice\""));
        assertTrue(request.contains("\"cores\":"));
        assertFalse(new File(tmp.getRoot(), "vsimrti-license.lcs").exists());
    }
}
