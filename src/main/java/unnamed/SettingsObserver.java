package unnamed;

/**
 * A settings store that tells registered listeners of each change.
 */
public interface SettingsObserver {

    void addOnSettingChangedListener(SettingsStore.OnSettingChangedListener listener);
}
