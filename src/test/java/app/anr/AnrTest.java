/*
 * Checks when ANRs are detected and uploaded, under Robolectric with two shadows. ErrorStates
 * makes ActivityManager return a chosen list of process error states. Uploads keeps the reports
 * and callback passed to sendReports, so nothing is sent and each test can finish the upload
 * itself. The first test runs the checker on a worker thread while the main thread waits, then
 * counts the report files written. The second test writes report files directly, runs the reporter
 * and completes its callback.
 */
package app.anr;

import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.app.Application;
import android.os.Process;
import com.facebook.*;
import com.facebook.internal.instrument.InstrumentUtility;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AnrTest.ErrorStates.class, AnrTest.Uploads.class}, instrumentedPackages = "com.facebook.internal.instrument")
public class AnrTest {
    @Implements(ActivityManager.class)
    public static class ErrorStates extends ShadowActivityManager {
        /**
         * Static because Robolectric creates the shadow instance, not the test; each test sets the
         * list before it triggers a check.
         */
        static List<ProcessErrorStateInfo> states;

        @Implementation
        protected List<ProcessErrorStateInfo> getProcessesInErrorState() {
            return states;
        }
    }

    /** Keeps the upload instead of sending it to the Graph API. */
    @Implements(value = InstrumentUtility.class, isInAndroidSdk = false)
    public static class Uploads {
        /**
         * These hold the arguments of the latest sendReports call, and each call overwrites them,
         * so a test reads them right after it triggers one upload.
         */
        static JSONArray sent;
        static GraphRequest.Callback callback;

        @Implementation
        public static void sendReports(String key, JSONArray reports, GraphRequest.Callback cb) {
            sent = reports;
            callback = cb;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startSdkOffline() {
        FacebookSdk.setExecutor(task -> { }); // no Graph API calls
        FacebookSdk.setAutoInitEnabled(false);
        FacebookSdk.setApplicationId("1");
        FacebookSdk.setClientToken("token");
        FacebookSdk.sdkInitialize(app);
    }

    static ProcessErrorStateInfo state(int condition, int uid) {
        ProcessErrorStateInfo info = new ProcessErrorStateInfo();
        info.condition = condition;
        info.uid = uid;
        info.shortMsg = "ANR in main";
        return info;
    }

    // Deletes every file the utility lists as an ANR report and returns how many there were, so
    // each assertion counts only reports written since the last call.
    static int takeReports() {
        File[] files = InstrumentUtility.listAnrReportFiles();
        for (File f : files) f.delete();
        return files.length;
    }

    /** Checks from another thread, as the SDK's scheduler does, once the main thread waits (so its stack is the same each time). */
    static void checkFromWorker(ActivityManager am) {
        Thread main = Thread.currentThread();
        // The worker spins until the main thread is WAITING, which happens inside worker.join
        // below, so the stack the checker reads is parked at the same point on every call.
        Thread worker = new Thread(() -> {
            while (main.getState() != Thread.State.WAITING) Thread.yield();
            AnrChecker.reportAnrStack(am);
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anrOfThisAppIsReportedOncePerStack() {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // Runs the check from inside sdkInitialize, so SDK frames are on the main thread's stack
        // when the checker looks.
        FacebookSdk.InitializeCallback mainInSdk = () -> checkFromWorker(am);
        ProcessErrorStateInfo other = state(ProcessErrorStateInfo.NOT_RESPONDING, Process.myUid() + 1);
        // A CRASHED state for this uid and a NOT_RESPONDING state for another uid: neither is an
        // ANR of this app, so no file is written.
        ErrorStates.states = Arrays.asList(other, state(ProcessErrorStateInfo.CRASHED, Process.myUid()));
        FacebookSdk.sdkInitialize(app, mainInSdk);
        assertEquals(0, takeReports());

        ErrorStates.states = Arrays.asList(other, state(ProcessErrorStateInfo.NOT_RESPONDING, Process.myUid()));
        for (int i = 0; i < 2; i++) {
            FacebookSdk.sdkInitialize(app, mainInSdk);
            // The same call site gives the same stack: the first pass writes 1 report and the
            // second writes 0.
            assertEquals(i == 0 ? 1 : 0, takeReports());
        }
        // This call comes from a different line than the loop, so the stack differs and one new
        // report is written.
        FacebookSdk.sdkInitialize(app, mainInSdk);
        assertEquals(1, takeReports());
        checkFromWorker(am); // main thread not in SDK code
        assertEquals(0, takeReports());
    }

    @Test
    public void reporterSendsFiveValidReportsSortedAndDeletesThoseOnSuccess() throws Exception {
        File dir = InstrumentUtility.getInstrumentReportDir();
        // Six valid reports with timestamps 1 to 6, plus one at 9 that has no reason or callstack:
        // seven files in all.
        for (int t = 1; t <= 6; t++) {
            Files.write(new File(dir, "anr_log_" + t + ".json").toPath(),
                    ("{\"timestamp\":" + t + ",\"reason\":\"r\",\"callstack\":\"s\"}").getBytes());
        }
        Files.write(new File(dir, "anr_log_9.json").toPath(), "{\"timestamp\":9}".getBytes());
        AnrReporter.sendAnrReports();
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < Uploads.sent.length(); i++) times.add(new JSONObject(Uploads.sent.get(i).toString()).getLong("timestamp"));
        assertEquals(Arrays.asList(6L, 5L, 4L, 3L, 2L), times);

        // A response of success false keeps every file, so all seven are still there.
        Uploads.callback.onCompleted(new GraphResponse(new GraphRequest(), null, "", new JSONObject("{\"success\":false}")));
        assertEquals(7, InstrumentUtility.listAnrReportFiles().length);
        Uploads.callback.onCompleted(new GraphResponse(new GraphRequest(), null, "", new JSONObject("{\"success\":true}")));
        assertEquals(2, takeReports()); // the unsent oldest and the invalid one
    }
}
