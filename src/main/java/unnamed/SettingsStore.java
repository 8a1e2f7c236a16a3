/*
 * Describes the settings store: typed reads with defaults, an editor for writes, and change
 * listeners that get each changed key with its value as text.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The app's settings: the default shared preferences that the settings screens and editors write.
 * The store tells registered listeners of each change.
 */
public interface SettingsStore {

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    String getString(String key, String defValue);

    /**
     * Writes go through the editor, and they reach listeners only once it is applied or committed.
     */
    SharedPreferences.Editor edit();

    /**
     * There is no removal method, so a listener added here stays registered as long as the store
     * lives.
     */
    void addOnSettingChangedListener(OnSettingChangedListener listener);

    /** Told the key and the new value (as text, null once removed) of every changed setting. */
    interface OnSettingChangedListener {
        void onSettingChanged(String key, String value);
    }
}
