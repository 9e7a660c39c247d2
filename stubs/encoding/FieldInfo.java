// Stands in for firebase-encoders' FieldDescriptor (its (name, properties) constructor is package-private).
package encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldInfo {
    private final String name;
    private final Map<Class<?>, Object> properties;

    /**
     * Ignores the third argument; the library's constructor takes just a name and properties.
     */
    public FieldInfo(String name, Map<Class<?>, Object> properties, Object unused) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldInfo of(String name) {
        return new FieldInfo(name, Collections.emptyMap(), null);
    }

    public String getName() {
        return name;
    }

    public <T extends Annotation> T getProperty(Class<T> type) {
        return type.cast(properties.get(type));
    }
}
