package unnamed;

import android.content.SharedPreferences;

/**
 * The app's settings: the default shared preferences that the settings screens and editors write.
 */
public interface SettingsStore {

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    String getString(String key, String defValue);

    SharedPreferences.Editor edit();

    /** Told the key and the new value (as text, null once removed) of every changed setting. */
    interface OnSettingChangedListener {
        void onSettingChanged(String key, String value);
    }
}
