// Stands in for transport-runtime's firebase.transport.StorageMetrics (package-private constructor, fields behind getters).
package transport;

public final class StorageData {
    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public StorageData(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
