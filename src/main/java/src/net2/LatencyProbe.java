/*
 * Describes one host and port to test and records how long a TCP connect to it takes.
 * measureLatency calls the static connectLatency with a 5000 ms timeout, stores the result and
 * rewrites reachable from it, so the constructor's online flag holds only until the first
 * measurement. Callers set and read the score; nothing here computes it.
 */
package src.net2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class LatencyProbe
{
    private int index;
    private String label;
    private String host;
    private int port;
    private boolean reachable;
    private int latency;
    private boolean secure;
    private int score;

    public LatencyProbe(int index, int port, String host, String label,
            boolean online, boolean secure, int weight)
    {
        super();
        this.index = index;
        this.port = port;
        this.host = host;
        this.label = label;
        this.reachable = online;
        this.secure = secure;
        this.score = 0;
        // -2 is distinct from the -1 a failed connect yields, so an unmeasured probe can be told
        // apart from an unreachable one.
        this.latency = -2;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final int getPort()
    {
        return this.port;
    }

    public final String getHost()
    {
        return this.host;
    }

    public final boolean isReachable()
    {
        return this.reachable;
    }

    public final boolean isSecure()
    {
        return this.secure;
    }

    public final int getScore()
    {
        return this.score;
    }

    public final void setScore(int score)
    {
        this.score = score;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final int getLatency()
    {
        return this.latency;
    }

    public final void measureLatency()
    {
        // The result is -1 or a time near or under the 5000 ms timeout, so the narrowing cast to
        // int loses nothing.
        this.latency = (int) connectLatency(this, 5000);
        // A 0 ms connect still counts as reachable; only the -1 failure marks the probe
        // unreachable.
        this.reachable = this.latency >= 0;
    }

    /**
     * Returns the connect time in milliseconds, or -1 if the connection failed.
     */
    public static long connectLatency(final LatencyProbe probe, final int timeout)
    {
        long startMillis = -1L;
        long endMillis = -1L;

        Socket socket = new Socket();

        try
        {
            // Name resolution runs before startMillis is taken, so lookup time is not counted; an
            // unknown host leaves both stamps at -1.
            InetAddress addr = InetAddress.getByName(probe.host);
            InetSocketAddress socketAddr = new InetSocketAddress(addr,
                    probe.port);
            startMillis = System.currentTimeMillis();
            // Blocks for at most timeout milliseconds; a timeout or refusal throws before
            // endMillis is set.
            socket.connect(socketAddr, timeout);
            endMillis = System.currentTimeMillis();
        }
        catch (UnknownHostException e)
        {
        }
        catch (SocketTimeoutException e)
        {
        }
        catch (IOException e)
        {
        }
        finally
        {
            try
            {
                // Closing in finally releases the socket whether or not the connect succeeded.
                socket.close();
            }
            catch (IOException e)
            {
            }
        }

        // endMillis is set only when connect returns, so any exception gives -1. A connect under 1
        // ms gives 0.
        if (startMillis != -1L && endMillis != -1L)
        {
            return endMillis - startMillis;
        }
        else
            return -1L;
    }
}
