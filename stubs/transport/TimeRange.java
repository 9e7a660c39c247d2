// Stands in for transport-runtime's firebase.transport.TimeWindow (package-private constructor, fields behind getters).
package transport;

public final class TimeRange {
    public final long startMs;
    public final long endMs;

    public TimeRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
