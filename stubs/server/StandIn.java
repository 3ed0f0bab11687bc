package server;

/**
 * Starts the stand-in servers on 127.0.0.1: the TCP one that plays the crypto server (HSM).
 * Arguments: the TCP port (9100 by default, as example/config/application.yml names it).
 */
public final class StandIn {

    private static boolean started;

    /** Starts the stand-in once in this JVM; later calls do nothing. */
    public static synchronized void start(int tcpPort) throws Exception {
        if (!started) {
            TcpServer.start(tcpPort);
            started = true;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
        System.out.println("stand-in listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "9100"));
        Thread.currentThread().join();
    }
}
