// Stands in for transport-runtime's ProtoEncoderDoNotUse (private constructor): the wrapper around one metrics report.
package app.metrics.encoders;

import transport.MetricsReport;

public final class ClientMetrics {
    private final MetricsReport clientMetrics;

    public ClientMetrics(MetricsReport clientMetrics) {
        this.clientMetrics = clientMetrics;
    }

    public MetricsReport getClientMetrics() {
        return clientMetrics;
    }
}
