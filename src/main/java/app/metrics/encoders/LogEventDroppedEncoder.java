/*
 * Encodes a LogEventDropped record as a long drop count plus a reason value. The static block
 * gives each field a FieldInfo tagged with a protobuf annotation. encode then writes the count
 * with addLong and the reason with the generic add, in that order. The shared INSTANCE keeps no
 * state between calls.
 */
package app.metrics.encoders;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.proto.AtProtobuf;

import encoding.Encoder;
import encoding.EncoderContext;
import encoding.FieldInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

public final class LogEventDroppedEncoder implements Encoder {
    public static final LogEventDroppedEncoder INSTANCE = new LogEventDroppedEncoder();

    public static final FieldInfo eventsDroppedCountDescriptor;

    public static final FieldInfo reasonDescriptor;

    static {
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        Annotation annotation = protobuf.build();
        HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        eventsDroppedCountDescriptor = new FieldInfo("eventsDroppedCount", AnnotationMaps.of(map), null);
        AtProtobuf protobuf1 = new AtProtobuf();
        // The reason field takes tag 3, so the two tags used are 1 and 3, and no field here uses
        // tag 2.
        protobuf1.tag(3);
        Annotation annotation1 = protobuf1.build();
        HashMap map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        reasonDescriptor = new FieldInfo("reason", AnnotationMaps.of(map1), null);
    }

    @Override
    public void encode(Object obj, Object ctx) throws IOException {
        LogEventDropped logEventDropped = (LogEventDropped) obj;
        EncoderContext context = (EncoderContext) ctx;
        context.addLong(eventsDroppedCountDescriptor, logEventDropped.getEventsDroppedCount());
        context.add(reasonDescriptor, logEventDropped.getReason());
    }
}
