/*
 * Tests a group of unrelated classes. Reed-Solomon decoding in GaloisField.DEFAULT through the
 * steps of LicenseController(4). The order in which the licence screen picks its text. Which
 * settings parser a settings_version selects. The objects that ValueProvider and ComponentProvider
 * build. The decoding test builds its own codewords from a generator polynomial, so it needs no
 * outside data.
 */
package app.licenses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import com.free.qrcode.scanner.R;
import com.google.android.gms.internal.ads.*;
import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.ChecksumException;
import ecc.GaloisField;
import java.io.*;
import java.util.Collections;
import java.util.concurrent.*;
import java.util.jar.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import settings.SettingsResult;
import support.GfPolynomial;

@RunWith(RobolectricTestRunner.class)
public class LicensesTest {
    static final GaloisField F = GaloisField.DEFAULT;

    /**
     * Returns 3 raised to e by repeated multiplication in F, so pow3(0) is 1.
     */
    static int pow3(int e) {
        int a = 1;
        for (int i = 0; i < e; i++) a = F.multiply(a, 3);
        return a;
    }

    /** Corrects a block with 4 error correction codewords through LicenseController(4). */
    static int[] correct(int[] received) throws ChecksumException {
        LicenseController ecc = new LicenseController(4);
        int[] s = new int[4];
        // Syndrome S_i is the received polynomial at 3^i, stored with the highest i first (s[0]
        // holds S4), since GfPolynomial takes its coefficients highest degree first.
        for (int i = 1; i <= 4; i++) s[4 - i] = new GfPolynomial(F, received).evaluateAt(pow3(i));
        // Euclid against x^4 gives the error locator and the error evaluator.
        GfPolynomial[] sigmaOmega = ecc.runEuclid(F.buildMonomial(4, 1), new GfPolynomial(F, s), 4);
        int[] locations = ecc.decodeCodewords(sigmaOmega[0]);
        int[] values = ecc.computeErrorValues(sigmaOmega[1], sigmaOmega[0], locations);
        int[] out = received.clone();
        for (int i = 0; i < locations.length; i++) {
            for (int pos = 0; pos < out.length; pos++) {
                // A location is the field element 3^d, where d is a position's degree; the
                // coefficient at pos has degree length-1-pos, so the matching value is subtracted
                // there.
                if (pow3(out.length - 1 - pos) == locations[i]) out[pos] = F.subtract(out[pos], values[i]);
            }
        }
        return out;
    }

    @Test
    public void pdf417ErrorCorrectionFixesTwoErrorsAndRejectsThree() throws Exception {
        GfPolynomial generator = F.one;
        // The generator is the product of (x - 3^i) for i from 1 to 4, so every codeword it
        // multiplies is zero at those four points.
        for (int i = 1; i <= 4; i++) generator = generator.multiply(new GfPolynomial(F, new int[]{1, F.subtract(0, pow3(i))}));
        // Four message symbols times a degree-4 generator give an 8-codeword block whose syndromes
        // are all zero.
        int[] block = (int[]) new GfPolynomial(F, new int[]{5, 100, 928, 7}).multiply(generator).data;
        int[] received = block.clone();
        received[1] = F.add(received[1], 17);
        // Four check codewords can correct up to two errors; these two are at positions 1 and 6.
        received[6] = F.add(received[6], 300);
        assertArrayEquals(block, correct(received));
        assertArrayEquals(block, correct(block));
        // A third error is more than four check codewords can correct, so decoding must throw.
        received[3] = F.add(received[3], 1);
        assertThrows(ChecksumException.class, () -> correct(received));
    }

    OssLicensesActivity screen(long offset, int length) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OssLicensesActivity.class)
                .putExtra("license_offset", offset).putExtra("license_length", length);
        // setup followed by idling the main looper lets the licence load before the test reads the
        // text.
        OssLicensesActivity activity = Robolectric.buildActivity(OssLicensesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void licenceScreenShowsTaskTextElseRawTextElseJarTextElseError() throws Exception {
        // Reads 18 characters from offset 7.
        OssLicensesActivity activity = screen(7, 18);
        assertEquals("Apache License 2.0", activity.K.getText().toString());
        activity.M = Tasks.forResult("From the service");
        new LicenseController(activity).onComplete(activity.M);
        assertEquals("From the service", activity.K.getText().toString());

        File jar = File.createTempFile("licenses", ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("res/raw/third_party_licenses"));
            out.write("Jar licence".getBytes());
        }
        activity.M = Tasks.forException(new Exception());
        activity.I = null;
        // Offset 4 and length 7 into "Jar licence" give "licence".
        activity.H = new OssLicensesActivity.Entry(4, 7, jar.getPath());
        new LicenseController(activity).onComplete(activity.M);
        assertEquals("licence", activity.K.getText().toString());

        // An offset of 10,000 finds no text, so the error string is shown.
        assertEquals(activity.getString(R.string.license_content_error), screen(10_000, 5).K.getText().toString());
    }

    @Test
    public void settingsVersion3UsesTheV3ParserOthersTheLegacyOne() throws Exception {
        // The clock is fixed at 1000 ms, so a cache_duration of 10 s expires at 1000 + 10 × 1000 =
        // 11,000.
        LicenseController parser = new LicenseController((ls1) () -> 1000L);
        SettingsResult v3 = parser.parseSettings(new JSONObject("{\"settings_version\":3,\"cache_duration\":10,\"features\":{\"collect_anrs\":true}}"));
        assertEquals(10, v3.getCacheDurationSeconds());
        assertEquals(11_000L, v3.getExpiresAtMillis());
        assertTrue(v3.getCollectAnrs());
        SettingsResult legacy = parser.parseSettings(new JSONObject("{\"settings_version\":2,\"cache_duration\":10}"));
        // The legacy parser ignores cache_duration and uses 3600, and it reports collect_anrs as
        // false.
        assertEquals(3600, legacy.getCacheDurationSeconds());
        assertFalse(legacy.getCollectAnrs());
    }

    @Test
    public void providersBuildTheirObjectsForEachValue() {
        // "TaG" comes back lower-cased, as a one-element set.
        assertEquals(Collections.singleton("tag"), new ValueProvider(new SettingsTagSource("TaG")).zzb());
        assertTrue(new ValueProvider(new fa0()).zzb() instanceof bw);
        assertEquals("i", new ValueProvider(new vj0("i")).zzb());

        Context context = RuntimeEnvironment.getApplication();
        zzcgz info = new zzcgz() {};
        e40.a = new pk1() {};
        // ComponentProvider's last argument picks what zzb builds; 0, 1 and 2 here give three
        // different types.
        ScheduledAdComponent scheduled = (ScheduledAdComponent) new ComponentProvider(() -> new o80() {}, new r80(context), () -> new l_2() {},
                () -> new r81<zp0>() {}, null, Executors::newSingleThreadScheduledExecutor, () -> new es0() {}, () -> new za1() {}, () -> new kb1() {}, new x80(info), 0).zzb();
        assertSame(e40.a, scheduled.getExecutor());
        assertSame(info, scheduled.getInfo());

        AdOptions options = new AdOptions(new yw() {}, new vw() {}, new uw() {});
        f81 signals = new f81() {};
        eo0 built = (eo0) new ComponentProvider(new go0(options), new ho0(options), new ko0(options), () -> new ch0() {}, () -> new ng0() {},
                () -> new xk0() {}, () -> context, new se0(new s71() {}), new x80(info), new hg0(signals), 1).zzb();
        assertSame(options.c, built.getConfig());
        assertSame(signals, built.getSignals());

        za1 listener = new za1() {};
        xp0 other = (xp0) new ComponentProvider(new r80(context), () -> (Executor) Runnable::run, () -> new l_2() {}, new x80(info), null,
                null, () -> new nw0() {}, () -> new kb1() {}, () -> new es0() {}, () -> listener, 2).zzb();
        assertSame(listener, other.getListener());
    }
}
