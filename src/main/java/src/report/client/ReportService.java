package src.report.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import src.Client;
import src.client.PreferenceKey;
import src.report.protocol.BugReply;

/**
 * The client's side of the report service at Client.serverHost:Client.reportPort. Each request is
 * one connection: a request byte and its fields (big-endian, names in modified UTF-8, byte arrays
 * as an int length then the bytes), then the service's answer.
 * <ul>
 * <li>1 status: answer boolean allowed, int seconds to wait.</li>
 * <li>2 logs: name, text; answer int id (0 refused).</li>
 * <li>3 bug report: name, category, world, version, revision, error code, PNG, log text; answer
 * int reference (0 refused).</li>
 * </ul>
 */
public final class ReportService {

    static final int STATUS = 1;
    static final int LOGS = 2;
    static final int BUG_REPORT = 3;

    private static final int TIMEOUT = 10000;

    private static final ReportService instance = new ReportService();

    public static ReportService getInstance() {
        return instance;
    }

    /**
     * Asks whether a bug report may be sent now; null when the service cannot be reached.
     */
    public BugReply checkStatus() {
        try (Socket socket = connect()) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(STATUS);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            return new BugReply(in.readBoolean(), in.readInt());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sends the console logs; the id the service gives them, or -1 when it cannot be reached.
     */
    public int submitLogs(String name, String text) {
        try (Socket socket = connect()) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(LOGS);
            out.writeUTF(name == null ? "" : name);
            writeBytes(out, text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new DataInputStream(socket.getInputStream()).readInt();
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Sends a bug report; the reference the service gives it, or -1 when it cannot be reached. The
     * time of an accepted report is kept in LAST_BUG_REPORT.
     */
    public int submitReport(byte[] png, String name, int category, int worldId, byte[] logText,
                            int clientVersion, int clientRevision, int errorCode) {
        try (Socket socket = connect()) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(BUG_REPORT);
            out.writeUTF(name == null ? "" : name);
            out.writeInt(category);
            out.writeInt(worldId);
            out.writeInt(clientVersion);
            out.writeInt(clientRevision);
            out.writeInt(errorCode);
            writeBytes(out, png);
            writeBytes(out, logText);
            out.flush();
            int reference = new DataInputStream(socket.getInputStream()).readInt();
            if (reference > 0) {
                Client.preferences.set(PreferenceKey.LAST_BUG_REPORT, System.currentTimeMillis());
            }
            return reference;
        } catch (IOException e) {
            return -1;
        }
    }

    private static Socket connect() throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(Client.serverHost, Client.reportPort), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    private static void writeBytes(DataOutputStream out, byte[] data) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }
}
