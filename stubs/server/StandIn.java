package server;

/**
 * Starts the stand-in servers on 127.0.0.1: the TCP one that plays the crypto, sign and
 * time-stamp servers, and the REST gateway. Arguments: the TCP port and the http port (9100 and
 * 9101 by default, as example/config/application.yml names them).
 */
public final class StandIn {

    private static boolean started;

    /** Starts the stand-in once in this JVM; later calls do nothing. */
    public static synchronized void start(int tcpPort, int httpPort) throws Exception {
        if (!started) {
            TcpServer.start(tcpPort);
            RestServer.start(httpPort);
            started = true;
        }
    }

    public static void main(String[] args) throws Exception {
        int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 9101;
        start(tcpPort, httpPort);
        System.out.println("stand-in listening on 127.0.0.1:" + tcpPort + " (tcp) and 127.0.0.1:" + httpPort + " (http)");
        Thread.currentThread().join();
    }
}
