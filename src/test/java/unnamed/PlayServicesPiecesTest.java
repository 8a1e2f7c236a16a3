/*
 * Drives the Play services and Firebase helpers in unnamed/ under Robolectric, each test calling
 * the entry point a library caller would use and checking the visible result. The tests share only
 * the application context, and each builds its own service, host, parcel or task, so they can run
 * in any order. Two orderings matter: the intent service's executor has to be drained before its
 * handled list or final stop id is read, and a component must be initialized before its helper
 * hands it out.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Play services and Firebase pieces in unnamed/, called as their library callers would. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesPiecesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Minimal subclass: onPrepareIntent returns null for the "skip" action, which reaches the path
     * where nothing is queued, and onHandleIntent records each handled action in arrival order.
     */
    public static class EchoService extends EnhancedIntentService {
        /**
         * Filled on the service's executor thread and read by the test only after that executor
         * has terminated.
         */
        final List<String> handled = new ArrayList<>();

        @Override
        public Intent onPrepareIntent(Intent intent) {
            return "skip".equals(intent.getAction()) ? null : intent;
        }

        @Override
        public void onHandleIntent(Intent intent) {
            handled.add(intent.getAction());
        }
    }

    @Test
    public void enhancedIntentServiceStopsOnceStartedIntentsAreHandled() throws Exception {
        EchoService service = Robolectric.buildService(EchoService.class).create().get();
        // A null prepared intent gives 2, START_NOT_STICKY, and stops the service at once with
        // that start id, 1.
        assertEquals(2, service.onStartCommand(new Intent("skip"), 0, 1));
        assertEquals(1, shadowOf(service).getStopSelfResultId());
        // Queued intents give 3, START_REDELIVER_INTENT, and the service stays up while they run.
        assertEquals(3, service.onStartCommand(new Intent("a"), 0, 2));
        assertEquals(3, service.onStartCommand(new Intent("b"), 0, 3));
        // Shutting down and awaiting the executor makes the handled list and the last stop id
        // observable; without it the asserts would race the worker.
        service.executor.shutdown();
        assertTrue(service.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a", "b"), service.handled);
        // The stop goes out with the latest start id, 3, once the last queued intent is done.
        assertEquals(3, shadowOf(service).getStopSelfResultId());
    }

    @Test
    public void continuationRunsOnTheExecutorAndCompletesItsTask() {
        // An executor that only collects tasks, so the test decides when the continuation runs.
        List<Runnable> queue = new ArrayList<>();
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        source.setResult(2);
        TaskCompletionSource<String> next = new TaskCompletionSource<>();
        // onComplete only posts work: until the queued runnable runs, next holds no result.
        new ExecutorCompleteListener<Integer, String>(queue::add, task -> "r" + task.getResult(), next).onComplete(source.getTask());
        assertFalse(next.getTask().isComplete());
        queue.get(0).run();
        // Running it applies the continuation to the finished task, so result 2 becomes "r2".
        assertEquals("r2", next.getTask().getResult());

        TaskCompletionSource<String> failed = new TaskCompletionSource<>();
        // A continuation that throws fails the target task with that exception instead of letting
        // it escape onComplete.
        new ExecutorCompleteListener<Integer, String>(Runnable::run, task -> { throw new IllegalStateException("no"); }, failed).onComplete(source.getTask());
        assertEquals("no", failed.getTask().getException().getMessage());

        TaskCompletionSource<Integer> broken = new TaskCompletionSource<>();
        IOException cause = new IOException("io");
        broken.setException(cause);
        TaskCompletionSource<String> unwrapped = new TaskCompletionSource<>();
        // When the source task itself failed, the target gets the same exception instance, not a
        // wrapper, which assertSame checks.
        new ExecutorCompleteListener<Integer, String>(Runnable::run, task -> "r" + task.getResult(), unwrapped).onComplete(broken.getTask());
        assertSame(cause, unwrapped.getTask().getException());
    }

    @Test
    public void conditionalPropertyIsReadFromTheFieldFormat() {
        // Builds a SafeParcelable by hand: fields go out in no particular order and include id 40,
        // which no asserted property maps to, so the creator has to dispatch by field id and cope
        // with an id it does not use.
        Parcel p = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeLong(p, 11, 300L);
        SafeParcelWriter.writeString(p, 2, "com.app", false);
        SafeParcelWriter.writeInt(p, 40, 7);
        SafeParcelWriter.writeParcelable(p, 4, new UserPropertyParcel("prop"), 0, false);
        SafeParcelWriter.writeBoolean(p, 6, true);
        SafeParcelWriter.writeLong(p, 5, 100L);
        SafeParcelWriter.writeParcelable(p, 12, new EventParcel("expired"), 0, false);
        SafeParcelWriter.finishObjectHeader(p, header);
        // Rewinds so createFromParcel starts at the object header written above.
        p.setDataPosition(0);
        ConditionalPropertyParcel c = (ConditionalPropertyParcel) new ParcelableCreator().createFromParcel(p);
        assertEquals("com.app", c.packageName);
        // Origin was never written, so it stays null.
        assertNull(c.origin);
        assertEquals("prop", c.userProperty.name);
        assertEquals(100L, c.creationTimestamp);
        assertTrue(c.active);
        // Field 11 carries the time to live and field 5 the creation timestamp: the ids, not the
        // write order, decide where each value lands.
        assertEquals(300L, c.timeToLive);
        assertEquals("expired", c.expiredEvent.name);
        p.recycle();
    }

    @Test
    public void availabilityHelperBuildsTheStoreAndDetailsIntents() throws Exception {
        GoogleApiAvailabilityHelper helper = GoogleApiAvailabilityHelper.INSTANCE;
        // Read from the package manager so the expected campaign string matches the version
        // Robolectric reports.
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // Codes 1 and 2 give an intent aimed at the Play Store package, with the Play services
        // package as its id parameter.
        Intent store = helper.getErrorResolutionIntent(app, 2, "lib");
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("com.google.android.gms", store.getData().getQueryParameter("id"));
        // The campaign parameter joins a fixed prefix, the caller's tag, the calling package and
        // its version code with dashes.
        assertEquals("gcore_12451000-lib-" + app.getPackageName() + "-" + versionCode, store.getData().getQueryParameter("pcampaignid"));
        // With a null context and a null tag every joined part is empty, leaving only the dashes
        // after the prefix.
        assertEquals("gcore_12451000---", helper.getErrorResolutionIntent(null, 1, null).getData().getQueryParameter("pcampaignid"));
        // Code 3 gives a package: URI for the Play services package instead of a store link, and
        // code 9 gives no intent.
        assertEquals("package:com.google.android.gms", helper.getErrorResolutionIntent(app, 3, null).getDataString());
        assertNull(helper.getErrorResolutionIntent(app, 9, null));
    }

    @Test
    public void componentsInitializeOnceAndAreHandedOutOnlyWhenInitialized() {
        // The thread passed to the host is never started here.
        ComponentHost host = new ComponentHost(app, new Thread());
        ServiceHelper helper = new ServiceHelper(host);
        // Constructing a LocalStore against the host counts one in initCount before any initialize
        // call.
        host.localStore = new LocalStore(host);
        assertEquals(1, host.initCount);
        // A component that exists but has not been initialized must not be handed out.
        try {
            helper.getLocalStore();
            fail();
        } catch (IllegalStateException expected) {
        }
        host.localStore.initialize();
        assertSame(host.localStore, helper.getLocalStore());
        // initializedCount is the host-wide tally of completed initializations.
        assertEquals(1, host.initializedCount.get());
        try {
            host.localStore.initialize();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Can't initialize twice", expected.getMessage());
        }
        // An initializer whose isInitSkipped returns true: initializeIfNeeded leaves it
        // uninitialized instead of running its setup.
        OneTimeInitializer skipped = new OneTimeInitializer(host) {
            @Override
            public boolean isInitSkipped() {
                return true;
            }
        };
        skipped.initializeIfNeeded();
        assertFalse(skipped.isInitialized());
    }

    @Test
    public void installReferrerIsRequestedForTheOwnPackageOnlyWithAReporter() {
        ComponentHost host = new ComponentHost(app, new Thread());
        // With no reporter on the host the runnable must return without throwing; it runs again
        // once a reporter exists.
        new InstallReferrerRunnable(host.scheduler, host, host.logger).run();
        host.installReferrerReporter = new InstallReferrerReporter(host);
        new InstallReferrerRunnable(host.scheduler, host, host.logger).run();
        // The reporter is asked for the referrer of the app's own package.
        assertEquals(app.getPackageName(), host.installReferrerReporter.requestedPackage);
    }

    @Test
    public void smallHelpersNameThreadsFindStringsAndPickMessengers() throws Exception {
        List<String> ran = new ArrayList<>();
        // Calling run, not start, executes the runnable on the test thread, so the list fills
        // synchronously.
        Thread thread = new NamedThreadFactory("worker").newThread(() -> ran.add("ran"));
        thread.run();
        assertEquals("worker", thread.getName());
        assertEquals(Arrays.asList("ran"), ran);

        ResourceStrings strings = new ResourceStrings(app);
        // Looked up by resource name; an unknown name gives null rather than an exception.
        assertNotNull(strings.getStringByName("common_google_play_services_unknown_issue"));
        assertNull(strings.getStringByName("no_such_string"));

        // A binder from a real Messenger fills the messenger field.
        assertNotNull(new MessengerHolder(new Messenger(new Handler(Looper.getMainLooper())).getBinder()).messenger);
        Binder binder = new Binder();
        // attachInterface with a null owner only sets the descriptor, and MessengerHolder picks
        // its wrapper from that descriptor.
        binder.attachInterface(null, "com.google.android.gms.iid.IMessengerCompat");
        assertNotNull(new MessengerHolder(binder).messengerCompat);
        // Any other descriptor makes the constructor throw RemoteException.
        binder.attachInterface(null, "other");
        try {
            new MessengerHolder(binder);
            fail();
        } catch (RemoteException expected) {
        }
    }
}
