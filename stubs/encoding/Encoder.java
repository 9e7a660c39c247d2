// Stands in for firebase-encoders' ObjectEncoder (raw form), which the metrics encoders implement.
package encoding;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
