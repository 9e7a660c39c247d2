// Stands in for transport-runtime's firebase.transport.GlobalMetrics (package-private constructor, fields behind getters).
package transport;

public final class GlobalMetricsData {
    public final StorageData storageMetrics;

    public GlobalMetricsData(StorageData storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
