package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class for services that handle intents on a single background thread. It counts the
 * started intents and stops itself once all of them have been finished.
 */
public abstract class EnhancedIntentService extends Service {
    /**
     * A single thread, so prepared intents are handled one at a time in submission order.
     */
    public final ExecutorService executor;
    public final Object lock;
    /**
     * Started but unfinished intents, guarded by lock. It must reach 0 exactly once per batch for
     * the service to stop.
     */
    public int activeCount;
    public int lastStartId;
    public Binder binder;

    public EnhancedIntentService() {
        this.executor =
                Executors.newSingleThreadExecutor(
                        new NamedThreadFactory("Firebase-" + getClass().getSimpleName()));
        this.lock = new Object();
        this.activeCount = 0;
    }

    public static void handleIntentFor(EnhancedIntentService service, Intent intent) {
        service.handleIntent(intent);
    }

    /**
     * Each onStartCommand must be matched by exactly one call here, or the count never reaches 0
     * or drops below it.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) WakefulBroadcastReceiver.completeWakefulIntent(intent);
        synchronized (this.lock) {
            this.activeCount--;
            // stopSelfResult with the latest startId does not stop the service if a newer start
            // arrived meanwhile.
            if (this.activeCount == 0) stopSelfResult(this.lastStartId);
        }
    }

    /**
     * Called in {@link #onStartCommand(Intent, int, int)} to prepare the intent before it is handled
     * by {@link #onHandleIntent(Intent)} on the background thread.
     *
     * @param intent The intent the service was started with
     * @return The intent that will be passed to {@link #onHandleIntent(Intent)} or null if the
     *     service should not process this intent.
     */
    public abstract Intent onPrepareIntent(Intent intent);

    /**
     * Called after {@link #onPrepareIntent(Intent)} returns in {@link
     * #onStartCommand(Intent,int,int)}. If this returns true, the given intent is not handled.
     * The default implementation returns false.
     *
     * @param intent The prepared intent
     * @return true if this intent is to be skipped.
     */
    public boolean shouldSkipIntent(Intent intent) {
        return false;
    }

    /**
     * Invoked on the background thread for each prepared intent that is not skipped.
     */
    public abstract void onHandleIntent(Intent intent);

    /**
     * Returns the binder of this service, created on first use.
     */
    @Override
    public final synchronized IBinder onBind(Intent intent) {
        if (this.binder == null) {
            this.binder = new ServiceBinder(this);
        }
        return this.binder;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The count rises before preparing, so every path below can balance it with handleIntent.
        synchronized (this.lock) {
            this.lastStartId = startId;
            this.activeCount++;
        }
        Intent prepareIntent = onPrepareIntent(intent);
        if (prepareIntent == null) {
            handleIntent(intent);
            // Nothing was queued, so nothing needs redelivery.
            return START_NOT_STICKY;
        }
        if (shouldSkipIntent(prepareIntent)) {
            handleIntent(intent);
            return START_NOT_STICKY;
        }

        // The task gets both the prepared and the original intent.
        this.executor.execute(new IntentTaskRunnable(this, prepareIntent, intent));
        // The intent is delivered again if the process dies before it finishes.
        return START_REDELIVER_INTENT;
    }
}
