package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the game's report service, which is not part of this project. It takes the console
 * logs and bug reports the client's ReportService sends (request byte 1 status, 2 logs, 3 bug
 * report; see src.report.client.ReportService), stores each in its folder (logs-n.txt, bug-n.png and
 * bug-n.txt) and answers with the number n. One bug report per address per interval: the status
 * answer gives the seconds left, and a report sent before then is refused with 0.
 */
public final class ReportServer implements Runnable {

    private final ServerSocket serverSocket;
    private final File folder;
    private final long intervalMillis;
    private final Map<InetAddress, Long> lastBugReport = new HashMap<>();
    private int lastNumber;

    public ReportServer(int port, File folder, int intervalSeconds) throws IOException {
        this.folder = folder;
        this.intervalMillis = intervalSeconds * 1000L;
        folder.mkdirs();
        // Numbering goes on from the reports already in the folder.
        for (String name : folder.list()) {
            String digits = name.replaceAll("\\D", "");
            if (!digits.isEmpty()) {
                lastNumber = Math.max(lastNumber, Integer.parseInt(digits));
            }
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /**
     * Starts the service on its port (server.report.port), storing in server.report.dir.
     */
    public static ReportServer start() throws IOException {
        ReportServer server = new ReportServer(Integer.getInteger("server.report.port", 43596),
                new File(System.getProperty("server.report.dir", "reports")),
                Integer.getInteger("server.report.interval", 60));
        new Thread(server, "report-service").start();
        System.out.println("Report service on port " + server.getPort() + ", storing reports in "
                + server.folder.getAbsolutePath());
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> handle(socket), "report-request").start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            InetAddress from = s.getInetAddress();
            int request = in.readUnsignedByte();
            if (request == 1) {
                int wait = secondsToWait(from);
                out.writeBoolean(wait == 0);
                out.writeInt(wait);
                System.out.println("Report service: status for " + from.getHostAddress() + ": "
                        + (wait == 0 ? "allowed" : "wait " + wait + "s"));
            } else if (request == 2) {
                String name = in.readUTF();
                byte[] text = readBytes(in);
                int id = store("logs", "Player: " + name + "\nFrom: " + from.getHostAddress()
                        + "\nTime: " + new Date() + "\n\n", text, null);
                out.writeInt(id);
            } else if (request == 3) {
                String name = in.readUTF();
                String details = "Player: " + name + "\nCategory: " + in.readInt() + "\nWorld: "
                        + in.readInt() + "\nVersion: " + in.readInt() + "\nRevision: " + in.readInt()
                        + "\nError code: " + in.readInt() + "\nFrom: " + from.getHostAddress()
                        + "\nTime: " + new Date() + "\n\n";
                byte[] png = readBytes(in);
                byte[] log = readBytes(in);
                out.writeInt(takeBugReport(from) ? store("bug", details, log, png) : 0);
            }
            out.flush();
        } catch (IOException | UncheckedIOException e) {
            System.out.println("Report service: request failed: " + e);
        }
    }

    private synchronized int secondsToWait(InetAddress from) {
        Long last = lastBugReport.get(from);
        long left = last == null ? 0 : last + intervalMillis - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    private synchronized boolean takeBugReport(InetAddress from) {
        if (secondsToWait(from) > 0) {
            System.out.println("Report service: bug report from " + from.getHostAddress() + " refused, rate limit");
            return false;
        }
        lastBugReport.put(from, System.currentTimeMillis());
        return true;
    }

    private synchronized int store(String kind, String header, byte[] text, byte[] png) {
        int number = ++lastNumber;
        try {
            File textFile = new File(folder, kind + "-" + number + ".txt");
            Files.write(textFile.toPath(), (header + new String(text, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            System.out.println("Report service: " + kind + " " + number + " stored in " + textFile.getAbsolutePath());
            if (png != null) {
                File pngFile = new File(folder, kind + "-" + number + ".png");
                Files.write(pngFile.toPath(), png);
                System.out.println("Report service: screenshot " + number + " (" + png.length + " bytes) stored in "
                        + pngFile.getAbsolutePath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return number;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }
}
