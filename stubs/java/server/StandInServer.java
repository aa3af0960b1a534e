package server;

/**
 * STAND-IN for the game's servers, which are not part of this project: one small program that
 * starts each service on its own loopback port (system properties, see the README).
 */
public final class StandInServer {

    public static void main(String[] args) throws Exception {
        // ---- services ----
        new GameServer(Integer.getInteger("server.game.port", 43594), System.getProperty("server.game.refuse", "")).start();
        ReportServer.start();
        new UpdateServer(Integer.getInteger("server.update.port", 43595)).start();
    }
}
