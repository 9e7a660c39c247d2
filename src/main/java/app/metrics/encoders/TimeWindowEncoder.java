/*
 * Encodes a TimeRange as two long fields, startMs under tag 1 and endMs under tag 2. The static
 * block builds both tagged descriptors once, and encode writes the start before the end. Nothing
 * checks that startMs is not after endMs; both values are written as they are.
 */
package app.metrics.encoders;

import com.google.firebase.encoders.proto.AtProtobuf;

import encoding.Encoder;
import encoding.EncoderContext;
import encoding.FieldInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import transport.TimeRange;

public final class TimeWindowEncoder implements Encoder {
    public static final TimeWindowEncoder INSTANCE = new TimeWindowEncoder();

    public static final FieldInfo startMsDescriptor;

    public static final FieldInfo endMsDescriptor;

    static {
        AtProtobuf protobuf = new AtProtobuf();
        protobuf.tag(1);
        Annotation annotation = protobuf.build();
        HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        startMsDescriptor = new FieldInfo("startMs", AnnotationMaps.of(map), null);
        AtProtobuf protobuf1 = new AtProtobuf();
        protobuf1.tag(2);
        Annotation annotation1 = protobuf1.build();
        HashMap map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        endMsDescriptor = new FieldInfo("endMs", AnnotationMaps.of(map1), null);
    }

    @Override
    public void encode(Object obj, Object ctx) throws IOException {
        TimeRange range = (TimeRange) obj;
        EncoderContext context = (EncoderContext) ctx;
        // addLong writes the raw millisecond values, so a range of 1000 to 5000 is sent as those
        // two numbers, not as a 4000 ms length.
        context.addLong(startMsDescriptor, range.startMs);
        context.addLong(endMsDescriptor, range.endMs);
    }
}
