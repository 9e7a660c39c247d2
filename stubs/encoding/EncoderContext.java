// Stands in for firebase-encoders' ObjectEncoderContext: receives the fields an encoder writes.
package encoding;

import java.io.IOException;

public interface EncoderContext {
    EncoderContext add(FieldInfo field, Object value) throws IOException;

    EncoderContext addLong(FieldInfo field, long value) throws IOException;
}
