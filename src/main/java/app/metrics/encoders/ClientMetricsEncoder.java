/*
 * Encodes a ClientMetrics object by handing its getClientMetrics() value to the context as one
 * field. Unlike the other encoders here, its descriptor is made with FieldInfo.of and carries no
 * protobuf tag annotation.
 */
package app.metrics.encoders;

import encoding.Encoder;
import encoding.EncoderContext;
import encoding.FieldInfo;

import java.io.IOException;

public final class ClientMetricsEncoder implements Encoder {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
    public static final FieldInfo clientMetricsDescriptor = FieldInfo.of("clientMetrics");

    @Override
    public void encode(Object obj, Object ctx) throws IOException {
        ((EncoderContext) ctx).add(clientMetricsDescriptor, ((ClientMetrics) obj).getClientMetrics());
    }
}
