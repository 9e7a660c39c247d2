/*
 * Encodes a GlobalMetricsData object as one field, storageMetrics, under protobuf tag 1. The
 * static block builds that single descriptor. encode passes the nested storageMetrics value to the
 * context unchanged, so how that value is written depends on the context.
 */
package app.metrics.encoders;

import com.google.firebase.encoders.proto.AtProtobuf;

import encoding.Encoder;
import encoding.EncoderContext;
import encoding.FieldInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import transport.GlobalMetricsData;

public final class StorageMetricsEncoder implements Encoder {
    public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();

    public static final FieldInfo storageMetricsDescriptor;

    static {
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        Annotation annotation = protobuf.build();
        HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        storageMetricsDescriptor = new FieldInfo("storageMetrics", AnnotationMaps.of(map), null);
    }

    @Override
    public void encode(Object obj, Object ctx) throws IOException {
        ((EncoderContext) ctx).add(storageMetricsDescriptor, ((GlobalMetricsData) obj).storageMetrics);
    }
}
