/*
 * Encodes a MetricsReport as four fields: window, logSourceMetrics, globalMetrics and
 * appNamespace, tagged 1 through 4. The static block builds the four descriptors once, each a
 * field name paired with an AtProtobuf tag annotation. encode hands each report field to the
 * context with the generic add, in tag order. Nested values go to the context whole, so how a
 * window or a metrics collection is written is left to the context.
 */
package app.metrics.encoders;

import com.google.firebase.encoders.proto.AtProtobuf;

import encoding.Encoder;
import encoding.EncoderContext;
import encoding.FieldInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import transport.MetricsReport;

public final class WindowMetricsEncoder implements Encoder {
    public static final WindowMetricsEncoder INSTANCE = new WindowMetricsEncoder();
    public static final FieldInfo windowDescriptor;
    public static final FieldInfo logSourceMetricsDescriptor;
    public static final FieldInfo globalMetricsDescriptor;
    public static final FieldInfo appNamespaceDescriptor;

    static {
        // Each block repeats the same steps: set a tag, build the annotation, store it keyed by
        // its annotation type, then wrap the map together with the field name. A new field needs a
        // tag number not already used here.
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        Annotation annotation = protobuf.build();
        HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        windowDescriptor = new FieldInfo("window", AnnotationMaps.of(map), null);
        AtProtobuf protobuf1 = new AtProtobuf();
        protobuf1.tag(2);
        Annotation annotation1 = protobuf1.build();
        HashMap map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        logSourceMetricsDescriptor = new FieldInfo("logSourceMetrics", AnnotationMaps.of(map1), null);
        AtProtobuf protobuf2 = new AtProtobuf();
        protobuf2.tag(3);
        Annotation annotation2 = protobuf2.build();
        HashMap map2 = new HashMap<>();
        map2.put(annotation2.annotationType(), annotation2);
        globalMetricsDescriptor = new FieldInfo("globalMetrics", AnnotationMaps.of(map2), null);
        AtProtobuf protobuf3 = new AtProtobuf();
        protobuf3.tag(4);
        Annotation annotation3 = protobuf3.build();
        HashMap map3 = new HashMap<>();
        map3.put(annotation3.annotationType(), annotation3);
        appNamespaceDescriptor = new FieldInfo("appNamespace", AnnotationMaps.of(map3), null);
    }

    @Override
    public void encode(Object obj, Object ctx) throws IOException {
        MetricsReport report = (MetricsReport) obj;
        EncoderContext context = (EncoderContext) ctx;
        context.add(windowDescriptor, report.window);
        context.add(logSourceMetricsDescriptor, report.logSourceMetrics);
        context.add(globalMetricsDescriptor, report.globalMetrics);
        context.add(appNamespaceDescriptor, report.appNamespace);
    }
}
