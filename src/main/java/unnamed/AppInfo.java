/*
 * Pairs an app's label with the ResolveInfo and PackageManager needed to load its icon later;
 * AppShortcutsView builds one per launcher activity and the adapter reads them.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** A launchable app of the favourite apps submenu. */
public class AppInfo {
    /**
     * Already resolved to a String when built, so showing it needs no further lookup.
     */
    public String label;
    public ResolveInfo resolveInfo;
    public PackageManager packageManager;

    public AppInfo(String label, ResolveInfo resolveInfo, PackageManager packageManager) {
        this.label = label;
        this.resolveInfo = resolveInfo;
        this.packageManager = packageManager;
    }

    /** Loaded on each call, so no icon is kept for apps that are never shown. */
    public Drawable getIcon() {
        return resolveInfo.loadIcon(packageManager);
    }
}
