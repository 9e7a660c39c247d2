// Stands in for the measurement client's logEvent(origin, name, params): keeps the events it is given.
package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsLogger {
    public final List<Object[]> events = new ArrayList<>();

    public void logEvent(String origin, String name, Bundle params) {
        events.add(new Object[]{origin, name, params});
    }
}
