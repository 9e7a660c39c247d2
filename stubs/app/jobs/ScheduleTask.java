// Stands in for transport-runtime's DefaultScheduler schedule step: store the event, then schedule its upload.
package app.jobs;

import app.scheduler.EventScheduler;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScheduleTask implements SynchronizationGuard.CriticalSection<Object> {
    private final EventScheduler scheduler;
    private final TransportContext source;
    private final EventInternal event;

    public ScheduleTask(EventScheduler scheduler, TransportContext source, EventInternal event) {
        this.scheduler = scheduler;
        this.source = source;
        this.event = event;
    }

    @Override
    public Object execute() {
        scheduler.eventStore.persist(source, event);
        scheduler.workScheduler.schedule(source, 1);
        return null;
    }
}
