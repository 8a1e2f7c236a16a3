/*
 * Wraps the default shared preferences behind SettingsStore. Reads and edits go straight through,
 * while the store registers itself once as the preferences' change listener. Each change arrives
 * in onSharedPreferenceChanged, which turns the new value into text and hands it to every listener
 * added so far, in the order they were added.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings store over the default shared preferences. It keeps the one listener list and
 * passes every change written to those preferences on to each listener.
 */
public class SettingsStoreImpl implements SettingsStore,
        SharedPreferences.OnSharedPreferenceChangeListener {

    final Context context;
    private final SharedPreferences preferences;
    /**
     * Copy-on-write, so a listener added during a dispatch does not break the loop below. Adding
     * the same listener twice makes it get each change twice.
     */
    private final List<OnSettingChangedListener> listeners = new CopyOnWriteArrayList<>();

    public SettingsStoreImpl(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preferences hold this listener weakly; the provider keeps this store alive.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    @Override
    public void addOnSettingChangedListener(OnSettingChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is guarded here, so a change with no key reaches listeners as a null key and
        // value. getAll returns the whole map for one lookup, and a removed key gives null.
        Object value = key == null ? null : sharedPreferences.getAll().get(key);
        for (OnSettingChangedListener listener : listeners) {
            // String.valueOf turns, say, Integer 5 into "5" and Boolean true into "true". null
            // stays null, so listeners can tell a removal apart.
            listener.onSettingChanged(key, value == null ? null : String.valueOf(value));
        }
    }
}
