// Stand-in for com.utils.NetworkUtils (outside utility code, not served by any registry):
// the network check that its callers use, handed on to java.net.
package com.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Network helpers.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Tells whether a TCP connection to host:port opens within timeoutMs milliseconds.
     */
    public static boolean isNetworkConnected(String host, int port, int timeoutMs) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            return true;
        } catch (IOException | IllegalArgumentException ex) {
            return false;
        }
    }
}
