// Stands in for the measurement client's event listener (not public in the served SDK).
package analytics;

import android.os.Bundle;

public interface AnalyticsListener {
    void onEvent(String origin, String name, Bundle params);
}
