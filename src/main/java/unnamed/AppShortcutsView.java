/*
 * Builds the favourite apps submenu. The constructor inflates the layout, asks the PackageManager
 * for every activity that answers a launcher intent, wraps each in an AppInfo and hands the list
 * to an AppListAdapter shown as a three-column grid. The view is both the previous button's click
 * listener and the adapter's item listener, so a tap goes from AppItemClickListener to onItemClick
 * here. Owners register the previous-press and app-started listeners afterwards; either may stay
 * null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;

import java.util.ArrayList;

/** Favourite apps submenu of PopupMenuView: the launchable apps, a tap starts one. */
public class AppShortcutsView extends RelativeLayout implements View.OnClickListener, AppListAdapter.OnItemClickListener {
    public Context context;
    public AppListAdapter adapter;
    public AppShortcutsPreviousPressListener previousPressListener;
    public OnApplicationStartedListener startedListener;

    public AppShortcutsView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.favorite_layout, this, true);
        findViewById(R.id.favorite_previous).setOnClickListener(this);

        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Flags 0 applies no filtering, and the order is whatever PackageManager returns; an empty
        // result gives an empty grid.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcherIntent, 0)) {
            apps.add(new AppInfo(String.valueOf(info.loadLabel(packageManager)), info, packageManager));
        }

        // Items and listener are set before the adapter is attached, so the first layout already
        // sees the full list.
        adapter = new AppListAdapter(context);
        adapter.items = apps;
        adapter.clickListener = this;
        RecyclerView list = (RecyclerView) findViewById(R.id.favorite_list);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (previousPressListener != null) {
            previousPressListener.onPreviousPress(R.id.favorite_layout);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from AppItemClickListener, which only passes non-negative positions.
        AppInfo app = adapter.items.get(position);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // An explicit component starts exactly the tapped activity.
            intent.setComponent(new ComponentName(app.resolveInfo.activityInfo.packageName, app.resolveInfo.activityInfo.name));
            // NEW_TASK is required because context need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
        // Runs even when the start failed, so the owner is told either way.
        if (startedListener != null) {
            startedListener.onApplicationStarted();
        }
    }

    public void setOnPreviousPressListener(AppShortcutsPreviousPressListener listener) {
        previousPressListener = listener;
    }

    public void setApplicationStartedListener(OnApplicationStartedListener listener) {
        startedListener = listener;
    }

    /** Receives the id of this submenu's layout when its previous button is pressed. */
    public interface AppShortcutsPreviousPressListener {
        void onPreviousPress(int id);
    }

    public interface OnApplicationStartedListener {
        void onApplicationStarted();
    }
}
