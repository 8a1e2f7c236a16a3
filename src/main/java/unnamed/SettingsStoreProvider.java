/*
 * Caches one SettingsStoreImpl on the application context and hands the same object to every
 * caller.
 */
package unnamed;

import android.content.Context;

/**
 * Hands out the one settings store of the process, so every reader and listener shares it.
 */
public class SettingsStoreProvider {

    private static SettingsStoreImpl instance;

    /**
     * Synchronized, so two threads making the first call cannot each build and hand out a separate
     * store.
     */
    public static synchronized SettingsStore getSettings(Context context) {
        // One store per application, which in a running app is one per process.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SettingsStoreImpl(context.getApplicationContext());
        }
        return instance;
    }
}
