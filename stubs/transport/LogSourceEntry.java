// Stands in for transport-runtime's firebase.transport.LogSourceMetrics (package-private constructor, fields behind getters).
package transport;

public final class LogSourceEntry {
    public final String logSource;
    public final java.util.List<com.google.android.datatransport.runtime.firebase.transport.LogEventDropped> logEventDropped;

    public LogSourceEntry(String logSource, java.util.List<com.google.android.datatransport.runtime.firebase.transport.LogEventDropped> logEventDropped) {
        this.logSource = logSource;
        this.logEventDropped = logEventDropped;
    }
}
