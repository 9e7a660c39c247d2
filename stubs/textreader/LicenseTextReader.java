// Stands in for play-services-oss-licenses' text reader (not served): one licence's bytes out of the licences file.
package textreader;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class LicenseTextReader {
    private LicenseTextReader() {
    }

    /** Null when the raw resource is missing or holds no text at that place. */
    public static String readFromResource(Context context, String rawName, long offset, int length) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(rawName, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try (InputStream in = resources.openRawResource(id)) {
            return readFromStream(in, offset, length);
        } catch (IOException e) {
            throw new RuntimeException("Failed to read license text.", e);
        }
    }

    /** Skips offset bytes and reads length bytes as UTF-8; null when the stream ends first. */
    public static String readFromStream(InputStream in, long offset, int length) throws IOException {
        if (in.skip(offset) != offset) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        byte[] buffer = new byte[Math.min(Math.max(length, 1), 8192)];
        int n;
        while (out.size() < length && (n = in.read(buffer, 0, Math.min(buffer.length, length - out.size()))) != -1) {
            out.write(buffer, 0, n);
        }
        return out.size() == length ? new String(out.toByteArray(), StandardCharsets.UTF_8) : null;
    }
}
