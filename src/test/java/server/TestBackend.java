package server;

import java.io.IOException;

/**
 * Starts the stand-in back end once on a free port and points the app's back-end setting at it.
 */
public final class TestBackend {

    private static StubServer server;
    private static int port;

    /** Starts it; after a stop, again on the same port, where the app's kept addresses point. */
    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            server = StubServer.start(port);
            port = Integer.parseInt(server.baseUrl.substring(server.baseUrl.lastIndexOf(':') + 1));
        }
        System.setProperty("toon.server", server.baseUrl);
        return server;
    }

    /** Stops it, so that the app's next request finds nothing listening. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
