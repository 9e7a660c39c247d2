/*
 * Encodes a LogSourceEntry as its log source value under tag 1 and its logEventDropped value under
 * tag 2. Descriptors are built once in the static block, each pairing a field name with an
 * AtProtobuf tag annotation. encode passes both entry fields to the context with the generic add,
 * so how each nested value is written is left to the context.
 */
package app.metrics.encoders;

import com.google.firebase.encoders.proto.AtProtobuf;

import encoding.Encoder;
import encoding.EncoderContext;
import encoding.FieldInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import transport.LogSourceEntry;

public final class LogSourceMetricsEncoder implements Encoder {
    public static final LogSourceMetricsEncoder INSTANCE = new LogSourceMetricsEncoder();

    public static final FieldInfo logSourceDescriptor;

    public static final FieldInfo logEventDroppedDescriptor;

    static {
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        Annotation annotation = protobuf.build();
        HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        logSourceDescriptor = new FieldInfo("logSource", AnnotationMaps.of(map), null);
        AtProtobuf protobuf1 = new AtProtobuf();
        protobuf1.tag(2);
        Annotation annotation1 = protobuf1.build();
        HashMap map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        logEventDroppedDescriptor = new FieldInfo("logEventDropped", AnnotationMaps.of(map1), null);
    }

    @Override
    public void encode(Object obj, Object ctx) throws IOException {
        // An object of any other type fails this cast before any field is written.
        LogSourceEntry entry = (LogSourceEntry) obj;
        EncoderContext context = (EncoderContext) ctx;
        context.add(logSourceDescriptor, entry.logSource);
        context.add(logEventDroppedDescriptor, entry.logEventDropped);
    }
}
