package com.dradaren.vsimrti.fed.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradaren.vsimrti.stubs.eworld.EworldStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

public class EworldVisualizerTest {

    /** Runs the eWorld stand-in on the server socket in a thread of its own, printing into printed. */
    public static Thread startStandIn(ServerSocket server, ByteArrayOutputStream printed) {
        Thread standIn = new Thread(() -> {
            try {
                // Autoflush is on, so each printed line reaches the buffer straight away.
                EworldStandIn.serve(server, new PrintStream(printed, true));
            } catch (Exception e) {
                // The exception is printed and the thread ends, so the test then fails on the
                // printed-output assertion.
                e.printStackTrace();
            }
        });
        standIn.start();
        return standIn;
    }

    @Test
    public void replaysTrace() throws Exception {
        ServerSocket server = new ServerSocket(0);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread standIn = startStandIn(server, printed);
        File trace = File.createTempFile("trace", ".txt");
        // Each line holds time, name, lon, lat, speed and heading, which the expected output
        // shows. Vehicle b is missing at 0.5 s, so the test expects REMOVE b.
        Files.writeString(trace.toPath(), "0 a 13.4 52.5 5 90\n0 b 13.5 52.6 5 90\n\n0.5 a 13.41 52.5 6 91\n");

        long start = System.currentTimeMillis();
        new EworldVisualizer("localhost", server.getLocalPort(), true).visualizeMovementsFromFile(trace, 200);
        standIn.join(10_000);
        server.close();

        // Replay must take at least 100 ms of wall-clock time.
        assertTrue(System.currentTimeMillis() - start >= 100);
        assertEquals(String.join(System.lineSeparator(), "CONNECTED sync=true handshake=121",
                "ADD a lon=13.4 lat=52.5 type=1", "ADD b lon=13.5 lat=52.6 type=1",
                "UPDATE a lon=13.41 lat=52.5 speed=6.0 heading=91.0", "REMOVE b", "SHUTDOWN", ""), printed.toString());
    }
}
