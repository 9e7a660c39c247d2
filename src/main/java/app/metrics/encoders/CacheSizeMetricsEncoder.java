/*
 * Writes a storage snapshot's current and maximum cache sizes as two long fields through the
 * encoder context. A static block builds one FieldInfo per field, and each carries a protobuf tag
 * annotation. encode then reads the matching StorageData fields and writes them in tag order. The
 * single INSTANCE holds no mutable state between calls.
 */
package app.metrics.encoders;

import com.google.firebase.encoders.proto.AtProtobuf;

import encoding.Encoder;
import encoding.EncoderContext;
import encoding.FieldInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import transport.StorageData;

public final class CacheSizeMetricsEncoder implements Encoder {
    public static final CacheSizeMetricsEncoder INSTANCE = new CacheSizeMetricsEncoder();

    public static final FieldInfo currentCacheSizeBytesDescriptor;

    public static final FieldInfo maxCacheSizeBytesDescriptor;

    static {
        // The tag annotation is stored in a map keyed by its annotation type, so each descriptor
        // carries tag 1 for currentCacheSizeBytes and tag 2 for maxCacheSizeBytes.
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        Annotation annotation = protobuf.build();
        HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        currentCacheSizeBytesDescriptor = new FieldInfo("currentCacheSizeBytes", AnnotationMaps.of(map), null);
        AtProtobuf protobuf1 = new AtProtobuf();
        protobuf1.tag(2);
        Annotation annotation1 = protobuf1.build();
        HashMap map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        maxCacheSizeBytesDescriptor = new FieldInfo("maxCacheSizeBytes", AnnotationMaps.of(map1), null);
    }

    @Override
    public void encode(Object obj, Object ctx) throws IOException {
        // Both casts throw ClassCastException if encode is called with any other object or context
        // type.
        StorageData storage = (StorageData) obj;
        EncoderContext context = (EncoderContext) ctx;
        context.addLong(currentCacheSizeBytesDescriptor, storage.currentCacheSizeBytes);
        context.addLong(maxCacheSizeBytesDescriptor, storage.maxCacheSizeBytes);
    }
}
