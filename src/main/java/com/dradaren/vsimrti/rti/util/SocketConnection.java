package com.dradaren.vsimrti.rti.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

/**
 * Socket helpers.
 */
public final class SocketConnection {

    private SocketConnection() {
    }

    /**
     * @return a local TCP port that was free a moment ago
     */
    public static int findFreePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException("No free port", e);
        }
    }
}
