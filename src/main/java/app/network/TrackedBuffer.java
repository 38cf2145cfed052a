package app.network;

/**
 * Buffer whose setters are synchronized so priority and timestamp updates never interleave.
 */
public class TrackedBuffer extends k3.j_2 {
    public TrackedBuffer() {
        super(new k3.j_2.b_2(null));
    }

    public synchronized void setPriority(int priority) {
        e.j(priority);
    }

    public synchronized void setTimestamp(long timestampMs) {
        k = timestampMs;
    }
}
