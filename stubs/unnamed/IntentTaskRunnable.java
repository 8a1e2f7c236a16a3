package unnamed;

import android.content.Intent;

/**
 * Stands in for Firebase's task that EnhancedIntentService queues on its executor (not public):
 * it handles the prepared intent, then balances the started count with the original intent.
 */
public class IntentTaskRunnable implements Runnable {
    public final EnhancedIntentService service;
    public final Intent preparedIntent;
    public final Intent originalIntent;

    public IntentTaskRunnable(EnhancedIntentService service, Intent preparedIntent, Intent originalIntent) {
        this.service = service;
        this.preparedIntent = preparedIntent;
        this.originalIntent = originalIntent;
    }

    @Override
    public void run() {
        service.onHandleIntent(preparedIntent);
        EnhancedIntentService.handleIntentFor(service, originalIntent);
    }
}
