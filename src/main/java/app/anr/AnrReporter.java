package app.anr;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AnrReporter {
    public static final AtomicBoolean sending = new AtomicBoolean(false);

    /**
     * Any Throwable is passed to CrashShieldHandler, so this method never throws to its caller.
     */
    @VisibleForTesting
    public static final void sendAnrReports() {
        if (CrashShieldHandler.isObjectCrashing(AnrReporter.class)) {
            return;
        }

        try {
            if (Utility.isDataProcessingRestricted()) {
                return;
            }

            // A missing directory or a failed listing counts as no files, and an empty array is
            // still passed to sendReports.
            final File[] filteredArray = InstrumentUtility.listAnrReportFiles();
            final List reports = new ArrayList<InstrumentData>(filteredArray.length);

            for (final File file : filteredArray) {
                reports.add(InstrumentData.Builder.load(file));
            }

            final Collection validReports = new ArrayList<>();
            for (final Object report : reports) {
                // Only reports for which isValid() is true are kept; they are then sorted with
                // ReportComparator.
                if (((InstrumentData) report).isValid()) {
                    validReports.add(report);
                }
            }

            final List filteredReports = CollectionsKt.sortedWith(validReports, ReportComparator.INSTANCE);

            // Sending only first 5 reports per upload
            final JSONArray reportArray = new JSONArray();
            // For example, 8 valid reports give min(8, 5) = 5 entries, and 3 give 3.
            final Iterator indices = RangesKt.until(0, Math.min(filteredReports.size(), 5)).iterator();
            while (indices.hasNext()) {
                reportArray.put(filteredReports.get(((IntIterator) indices).nextInt()));
            }

            InstrumentUtility.sendReports("anr_reports", reportArray, new GraphRequest.Callback() {
                @Override
                public final void onCompleted(@NotNull GraphResponse response) {
                    try {
                        // Acts only when the error is null and the result has success set to
                        // true. A missing or non-boolean success key throws JSONException, which
                        // is swallowed, so nothing further happens.
                        if (response.getError() == null) {
                            final JSONObject result = response.getJSONObject();
                            if (result != null && result.getBoolean("success")) {
                                for (final Object report : filteredReports.subList(0, reportArray.length())) {
                                    ((InstrumentData) report).clear();
                                }
                            }
                        }
                    } catch (final JSONException e) {
                        // ignore
                    }
                }
            });
        } catch (final Throwable th) {
            CrashShieldHandler.handleThrowable(th, AnrReporter.class);
        }
    }

    /**
     * The order is whatever InstrumentData.compareTo defines.
     */
    public static final class ReportComparator<T> implements Comparator {
        public static final ReportComparator INSTANCE = new ReportComparator<Object>();

        @Override
        public int compare(Object o1, Object o2) {
            return ((InstrumentData) o1).compareTo((InstrumentData) o2);
        }
    }
}
