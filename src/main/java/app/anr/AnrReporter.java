package app.anr;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.n0_2;

import ie.o_2;
import ie.s_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import te.i_2;

import xe.g_2;

import z4.h_2;
import z4.k_2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AnrReporter {
    public static final AtomicBoolean sending = new AtomicBoolean(false);

    /**
     * Any Throwable is passed to c5.a_2.a, so this method never throws to its caller.
     */
    @JvmStatic
    @VisibleForTesting
    public static final void sendAnrReports() {
        if (c5.a_2.b(AnrReporter.class)) {
            return;
        }

        try {
            if (n0_2.F()) {
                return;
            }

            final File reportDirectory = k_2.b();
            File[] filteredArray;
            // A missing directory or a failed listing counts as no files, and an empty array is
            // still passed to k_2.e.
            if (reportDirectory == null || (filteredArray = reportDirectory.listFiles(h_2.a)) == null) {
                filteredArray = new File[0];
            }
            final List reports = new ArrayList<InstrumentData>(filteredArray.length);

            for (final File file : filteredArray) {
                reports.add(InstrumentData.a_2.a(file));
            }

            final Collection validReports = new ArrayList<>();
            for (final Object report : reports) {
                // Only reports for which b() is true are kept; they are then sorted with
                // ReportComparator.
                if (((InstrumentData) report).b()) {
                    validReports.add(report);
                }
            }

            final List filteredReports = o_2.t(validReports, ReportComparator.INSTANCE);

            // Sending only first 5 reports per upload
            final JSONArray reportArray = new JSONArray();
            // For example, 8 valid reports give min(8, 5) = 5 entries, and 3 give 3.
            final Iterator indices = g_2.c(0, Math.min(filteredReports.size(), 5)).iterator();
            while (indices.hasNext()) {
                reportArray.put(filteredReports.get(((s_2) indices).a()));
            }

            k_2.e("anr_reports", reportArray, new GraphRequest.b_2() {
                @Override
                public final void a(@NotNull GraphResponse response) {
                    i_2.e(response, "response");
                    try {
                        // Acts only when response.d is null and the result has success set to
                        // true. A missing or non-boolean success key throws JSONException, which
                        // is swallowed, so nothing further happens.
                        if (response.d == null) {
                            final JSONObject result = response.a;
                            if (result != null && result.getBoolean("success")) {
                                for (final Object report : filteredReports) {
                                    k_2.a(((InstrumentData) report).a);
                                }
                            }
                        }
                    } catch (final JSONException e) {
                        // ignore
                    }
                }
            });
        } catch (final Throwable th) {
            c5.a_2.a(th, AnrReporter.class);
        }
    }

    /**
     * The order is whatever InstrumentData.a defines.
     */
    public static final class ReportComparator<T> implements Comparator {
        public static final ReportComparator INSTANCE = new ReportComparator<Object>();

        @Override
        public int compare(Object o1, Object o2) {
            i_2.d(o2, "o2");
            return ((InstrumentData) o1).a((InstrumentData) o2);
        }
    }
}
