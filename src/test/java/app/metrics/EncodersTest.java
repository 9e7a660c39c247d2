/*
 * Checks the proto tag and name under which each metrics encoder writes each field. fields() runs
 * an encoder against a recording EncoderContext that keys every value as "tag name". The results
 * sit in a TreeMap sorted by text, so "10 x" would sort before "2 y". Every tag used here has one
 * digit, so the order matches the tag order.
 */
package app.metrics;

import static org.junit.Assert.assertEquals;

import app.metrics.encoders.*;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.proto.Protobuf;
import encoding.*;
import java.util.*;
import org.junit.Test;
import transport.*;

public class EncodersTest {
    /** Encodes value into "tag name" -> value, tag 0 when the field has none. */
    static Map<String, Object> fields(Encoder encoder, Object value) throws Exception {
        Map<String, Object> out = new TreeMap<>();
        // Only add and addLong are recorded. addLong adds a "long " prefix, so a long field shows
        // as, for example, "startMs=long 5", unlike an object field.
        encoder.encode(value, new EncoderContext() {
            public EncoderContext add(FieldInfo f, Object v) {
                Protobuf p = f.getProperty(Protobuf.class);
                out.put((p == null ? 0 : p.tag()) + " " + f.getName(), v);
                return this;
            }

            public EncoderContext addLong(FieldInfo f, long v) {
                return add(f, "long " + v);
            }
        });
        return out;
    }

    @Test
    public void encodersWriteFieldsUnderTheirProtoTags() throws Exception {
        TimeRange window = new TimeRange(5, 9);
        assertEquals("{1 startMs=long 5, 2 endMs=long 9}", fields(TimeWindowEncoder.INSTANCE, window).toString());
        StorageData storage = new StorageData(10, 20);
        assertEquals("{1 currentCacheSizeBytes=long 10, 2 maxCacheSizeBytes=long 20}", fields(CacheSizeMetricsEncoder.INSTANCE, storage).toString());
        GlobalMetricsData global = new GlobalMetricsData(storage);
        // A nested message is recorded as the object itself, not expanded into its fields.
        assertEquals(Collections.singletonMap("1 storageMetrics", storage), fields(StorageMetricsEncoder.INSTANCE, global));
        LogEventDropped dropped = LogEventDropped.newBuilder().setEventsDroppedCount(3).setReason(LogEventDropped.Reason.CACHE_FULL).build();
        // Tag 2 is skipped: reason is written under tag 3.
        assertEquals("{1 eventsDroppedCount=long 3, 3 reason=CACHE_FULL}", fields(LogEventDroppedEncoder.INSTANCE, dropped).toString());
        List<LogEventDropped> drops = Arrays.asList(dropped);
        assertEquals("{1 logSource=src, 2 logEventDropped=" + drops + "}", fields(LogSourceMetricsEncoder.INSTANCE, new LogSourceEntry("src", drops)).toString());
        List<LogSourceEntry> sources = new ArrayList<>();
        MetricsReport report = new MetricsReport(window, sources, global, "ns");
        assertEquals("{1 window=" + window + ", 2 logSourceMetrics=[], 3 globalMetrics=" + global + ", 4 appNamespace=ns}", fields(WindowMetricsEncoder.INSTANCE, report).toString());
        // clientMetrics has no Protobuf annotation, so it is keyed with tag 0.
        assertEquals(Collections.singletonMap("0 clientMetrics", report), fields(ClientMetricsEncoder.INSTANCE, new ClientMetrics(report)));
    }
}
