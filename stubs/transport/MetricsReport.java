// Stands in for transport-runtime's firebase.transport.ClientMetrics (package-private constructor, fields behind getters).
package transport;

public final class MetricsReport {
    public final TimeRange window;
    public final java.util.List<LogSourceEntry> logSourceMetrics;
    public final GlobalMetricsData globalMetrics;
    public final String appNamespace;

    public MetricsReport(TimeRange window, java.util.List<LogSourceEntry> logSourceMetrics, GlobalMetricsData globalMetrics, String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
