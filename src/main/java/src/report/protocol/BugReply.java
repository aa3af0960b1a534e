package src.report.protocol;

/**
 * The report service's answer to a status request: whether a bug report may be sent now and, if
 * not, how many seconds are left to wait.
 */
public final class BugReply {

    private final boolean allowed;
    private final int waitSeconds;

    public BugReply(boolean allowed, int waitSeconds) {
        this.allowed = allowed;
        this.waitSeconds = waitSeconds;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public int getWaitSeconds() {
        return waitSeconds;
    }

    @Override
    public String toString() {
        return allowed ? "allowed" : "wait " + waitSeconds + "s";
    }
}
