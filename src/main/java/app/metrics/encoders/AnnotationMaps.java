package app.metrics.encoders;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Freezes a field's annotation map, keyed by annotation type. */
final class AnnotationMaps {
    private AnnotationMaps() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static Map of(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
