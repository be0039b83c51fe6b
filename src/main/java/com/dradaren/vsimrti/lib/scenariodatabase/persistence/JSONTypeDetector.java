/*
 * Reports "application/json" as the content type for any path whose file name ends in ".json" or
 * ".js", and null for every other path.
 */
package com.dradaren.vsimrti.lib.scenariodatabase.persistence;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.spi.FileTypeDetector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JSONTypeDetector extends FileTypeDetector {

    private final Logger log = LoggerFactory.getLogger(getClass());
    private static final String mimeType = "application/json";

    @Override
    public String probeContentType(Path path) throws IOException {
        // parse file extension
        if (path == null || path.getFileName() == null || !(path.getFileName().toString().endsWith(".json") || path.getFileName().toString().endsWith(".js"))){
            log.debug("file '{}' didn't contain the correct file extensions", path);
            // Null means this detector cannot identify the type; a null path or a root with no
            // file name also ends up here.
            return null;
        }
        return mimeType;

    }
}
