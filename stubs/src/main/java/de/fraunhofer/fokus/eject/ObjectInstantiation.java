// Stand-in for the maker's configuration reader library (de.fraunhofer.fokus.eject), which is not available:
// a small Gson-based reader with the members the ambassadors and the runner call.
package de.fraunhofer.fokus.eject;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads an object of the given class from a JSON file. A missing or unreadable file yields an instance made by
 * the no-argument constructor.
 */
public class ObjectInstantiation<T> {

    private final Class<T> clazz;
    private boolean stateDefaultConstructorSuccessful;
    private String logMessage = "";

    public ObjectInstantiation(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * @throws InstantiationException if the JSON is malformed or no default instance can be made
     */
    public T readFile(File file) throws InstantiationException {
        stateDefaultConstructorSuccessful = false;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            T result = new Gson().fromJson(reader, clazz);
            logMessage = clazz.getSimpleName() + " read from " + file;
            return result;
        } catch (JsonParseException e) {
            logMessage = "Malformed JSON in " + file + ": " + e.getMessage();
            throw (InstantiationException) new InstantiationException(logMessage).initCause(e);
        } catch (IOException e) {
            try {
                T result = clazz.getDeclaredConstructor().newInstance();
                stateDefaultConstructorSuccessful = true;
                logMessage = "Could not read " + file + ", " + clazz.getSimpleName() + " made by its default constructor";
                return result;
            } catch (ReflectiveOperationException ex) {
                logMessage = "Could not read " + file + " nor construct " + clazz.getName();
                throw (InstantiationException) new InstantiationException(logMessage).initCause(ex);
            }
        }
    }

    /** True when the last {@link #readFile} fell back to the no-argument constructor. */
    public boolean isStateDefaultConstructorSuccessful() {
        return stateDefaultConstructorSuccessful;
    }

    /** Tells what the last {@link #readFile} did. */
    public String getLogMessage() {
        return logMessage;
    }
}
