package com.dradaren.vsimrti.lib.scenariodatabase.persistence;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The detector is installed as a file type detector service, so the JDK asks it first (the JDK's
 * own table would call a .js file JavaScript).
 */
public class JSONTypeDetectorTest {

    @Test
    public void probesJsonAndJsByName() throws Exception {
        assertEquals("application/json", Files.probeContentType(Paths.get("scenario.json")));
        assertEquals("application/json", Files.probeContentType(Paths.get("dir/data.js")));
    }
}
