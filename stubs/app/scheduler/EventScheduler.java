// Stands in for transport-runtime's DefaultScheduler, whose collaborators are private fields.
package app.scheduler;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.logging.Logger;

public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("EventScheduler");
    public final BackendRegistry backendRegistry;
    public final SynchronizationGuard guard;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;

    /**
     * Unlike DefaultScheduler's constructor, this one takes no executor, and the class has no
     * schedule method.
     */
    public EventScheduler(BackendRegistry backendRegistry, SynchronizationGuard guard, EventStore eventStore, WorkScheduler workScheduler) {
        this.backendRegistry = backendRegistry;
        this.guard = guard;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
