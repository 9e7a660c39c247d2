/*
 * Tests BasePermissionPresenter.callOnMainThread and the four kinds of DispatchTask, each kind
 * picked by a constructor overload. Kind 0 runs an action with the view, stores its result in a
 * Ref and releases a semaphore. Kind 1 schedules an event through EventScheduler, or passes an
 * error to its callback. Kind 2 waits for a user task, then starts a FirestoreClient with that
 * user and the settings. Kind 3 takes document bytes and adds a result only when it matches the
 * query.
 */
package app.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.documents.DocumentDecoder;
import com.google.firebase.firestore.auth.User;
import app.jobs.ScheduleTask;
import app.scheduler.EventScheduler;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.*;
import com.google.android.datatransport.runtime.backends.*;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.core.*;
import com.google.firebase.firestore.model.MutableDocument;
import java.util.*;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.Ref;
import mvp.BaseView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PresenterDispatchTest {
    private final BaseView view = new BaseView() {};

    @Test
    public void callOnMainThreadRunsTheActionOnTheMainThreadForAWorker() throws Exception {
        BasePermissionPresenter<BaseView> presenter = new BasePermissionPresenter<BaseView>(view) {};
        AtomicReference<Object> result = new AtomicReference<>();
        // The worker blocks in callOnMainThread until the main looper runs the action; true proves
        // the action got the view and ran on the main looper.
        Thread worker = new Thread(() -> result.set(presenter.callOnMainThread(v -> v == view && Looper.myLooper() == Looper.getMainLooper())));
        worker.start();
        // The test thread owns the main looper, so it must idle the looper for the posted action
        // to run; join(10) brings the loop back to check again.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        assertEquals(Boolean.TRUE, result.get());
        presenter.setView(null);
        // With no view the result is null, not "ran".
        assertNull(presenter.callOnMainThread(v -> "ran"));
    }

    @Test
    public void kind0RunsTheActionAndReleasesTheCaller() {
        Ref.ObjectRef<Object> ref = new Ref.ObjectRef<>();
        Semaphore semaphore = new Semaphore(0);
        new DispatchTask(ref, (BaseView v) -> "done", view, semaphore).run();
        assertEquals("done", ref.element);
        // The semaphore starts with 0 permits, so 1 permit means the task released it exactly
        // once.
        assertEquals(1, semaphore.availablePermits());
    }

    @Test
    public void kind1SchedulesThroughTheBackendOrReportsAMissingOne() {
        TransportContext known = TransportContext.builder().setBackendName("cct").build();
        EventInternal event = EventInternal.builder().setTransportName("t").setEventMillis(1).setUptimeMillis(1)
                .setEncodedPayload(new EncodedPayload(Encoding.of("proto"), new byte[0])).build();
        List<Object> sections = new ArrayList<>();
        TransportBackend backend = new TransportBackend() {
            public EventInternal decorate(EventInternal e) { sections.add(e); return e; }
            public BackendResponse send(BackendRequest r) { return BackendResponse.fatalError(); }
        };
        SynchronizationGuard guard = new SynchronizationGuard() {
            public <T> T runCriticalSection(CriticalSection<T> section) { sections.add(section); return null; }
        };
        EventScheduler scheduler = new EventScheduler(name -> name.equals("cct") ? backend : null, guard, null, null);
        List<Exception> outcomes = new ArrayList<>();
        new DispatchTask(scheduler, known, outcomes::add, event).run();
        new DispatchTask(scheduler, TransportContext.builder().setBackendName("none").build(), outcomes::add, event).run();
        // For "cct" the backend first decorates the event, then a ScheduleTask goes through the
        // guard. The guard returns null without running it, and the callback gets null, meaning no
        // error.
        assertTrue(sections.size() == 2 && sections.get(0) == event && sections.get(1) instanceof ScheduleTask && outcomes.get(0) == null);
        assertTrue(outcomes.get(1) instanceof IllegalArgumentException);
        assertEquals("Transport backend 'none' is not registered", outcomes.get(1).getMessage());
    }

    @Test
    public void kind2StartsTheClientForTheFetchedUser() throws Exception {
        FirestoreClient client = new FirestoreClient();
        TaskCompletionSource<User> request = new TaskCompletionSource<>();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings();
        // Runs on its own thread because the task waits on request; the result is set after start,
        // and join waits up to 5 s.
        Thread worker = new Thread(new DispatchTask(client, request, RuntimeEnvironment.getApplication(), settings));
        worker.start();
        request.setResult(new User("u1"));
        worker.join(5000);
        assertEquals(new User("u1"), client.getUser());
        assertSame(settings, client.getSettings());
    }

    @Test
    public void kind3InsertsOnlyFoundMatchingDocuments() {
        DocumentDecoder decoder = new DocumentDecoder();
        // A one-slot array, so each task can store the new map back in slot 0 for the next one.
        ImmutableSortedMap<?, ?>[] results = {ImmutableSortedMap.Builder.emptyMap(String::compareTo)};
        for (String doc : new String[]{"rooms/a", "users/b", "", "rooms/a/msgs/c"}) {
            new DispatchTask(decoder, doc.getBytes(), new Query("rooms"), results).run();
        }
        @SuppressWarnings("unchecked") ImmutableSortedMap<String, MutableDocument> map = (ImmutableSortedMap<String, MutableDocument>) results[0];
        // Of the four paths only "rooms/a" stays: "users/b" is in another collection, "" is empty
        // and "rooms/a/msgs/c" is in a subcollection.
        assertEquals(1, map.size());
        assertEquals("rooms/a", map.get("rooms/a").key);
    }
}
