/*
 * Backs the control-center settings screen and decides how to open a separate companion app.
 * openControlCenterApp asks the package manager whether that package is installed and which
 * version it has, then launches its main activity, shows an update dialog or shows a download
 * dialog. The fields are filled across the lifecycle: context in onAttach or onCreate,
 * packageManager in onCreate and activity in onActivityCreated. The open and dialog methods
 * therefore only work after onActivityCreated. Listener objects receive this fragment and reach
 * its methods through the static helpers.
 */
package com.welrizo.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;

import unnamed.ControlCenterUpdateCancelListener;
import unnamed.ControlCenterDownloadCancelListener;
import unnamed.ControlCenterDownloadClickListener;
import unnamed.ControlCenterUpdateClickListener;
import unnamed.ControlCenterUpdateOkListener;
import unnamed.ControlCenterDownloadOkListener;
import unnamed.ControlCenterSettingsListener;

public class ControlCenterFragment extends PreferenceFragmentCompat {

    /**
     * Set in onAttach; onCreate falls back to getContext() if it is still null. openPlayStore
     * starts its intents and shows its toast through it.
     */
    public Context context;
    /**
     * Filled in onCreate; openControlCenterApp relies on it for both package lookups.
     */
    public PackageManager packageManager;
    /**
     * Holds whichever of the download or update dialogs was built last, so a repeated request
     * reshows it instead of building a new one.
     */
    public AlertDialog dialog;
    // title of the dialog held in dialog, so each show method knows whether to rebuild it
    public int dialogTitle;
    /**
     * Null until onActivityCreated; the dialog builders inflate and attach through it, and the
     * launch transition is skipped while it is null.
     */
    public Activity activity;

    public ControlCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) context = getContext();
        packageManager = context.getPackageManager();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The inflated screen must contain the key control_center_settings, which onViewCreated
        // looks up.
        addPreferencesFromResource(R.xml.control_center);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager != null) {
            PreferenceGroup preferenceGroup = preferenceManager.getPreferenceScreen();
            Preference controlCenterPreference = preferenceGroup == null ?
                null : preferenceGroup.findPreference("control_center_settings");
            // A click on that preference is handled by a ControlCenterSettingsListener holding
            // this fragment.
            controlCenterPreference.setOnPreferenceClickListener(new ControlCenterSettingsListener(this));
        }
    }


    /**
     * getPackageInfo throws when the package is absent, and the first catch turns that into
     * installed = false. If it is not installed, the download dialog appears. If it is installed
     * with versionCode 20, the update dialog appears. With versionCode 23 or more, the main
     * activity starts. The outer catch swallows any exception from starting the activity or
     * building a dialog, so callers never see a failure.
     */
    public final void openControlCenterApp() {
        boolean installed;
        try {
            installed = packageManager.getPackageInfo("com.welrizo.controlcenter", 0)
                .packageName.equals("com.welrizo.controlcenter");
        } catch (Throwable e) {
            installed = false;
        }
        try {
            if (installed) {
                boolean needsUpdate;
                try {
                    // A separate lookup for the version; if it throws, needsUpdate stays false and
                    // the app is launched as is.
                    int v = packageManager.getPackageInfo("com.welrizo.controlcenter", 0)
                        .versionCode;
                    needsUpdate = v < 23;
                } catch (Throwable e) {
                    needsUpdate = false;
                }
                if (needsUpdate) {
                    showUpdateDialog();
                } else {
                    // An explicit component targets the companion's main activity by class name,
                    // and the two boolean extras are passed for that activity to read.
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.welrizo.controlcenter",
                        "com.welrizo.controlcenter.MainActivity"));
                    intent.putExtra("hideLayoutIntro", true);
                    intent.putExtra("not_show_exit_dialog", true);
                    startActivity(intent);
                    // The slide-in transition needs the hosting activity, so it is applied only
                    // once onActivityCreated has set it.
                    if (activity != null) {
                        activity.overridePendingTransition(R.anim.right_to_left,
                            R.anim.empty_anim);
                    }
                }
            } else {
                showDownloadDialog();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * dialog is shared with showUpdateDialog, and each rebuilds it when it holds the other one.
     * activity must already be set.
     */
    public final void showDownloadDialog() {
        if (dialog == null || dialogTitle != R.string.download) {
            // The content view is inflated with no parent for the dialog; tapping it goes to the
            // download click listener.
            View view = activity.getLayoutInflater().inflate(R.layout.control_center_dialog, null);
            view.setOnClickListener(new ControlCenterDownloadClickListener(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.download);
            // Recording the title here is what lets the next call reuse this dialog.
            dialogTitle = R.string.download;
            builder.setMessage(R.string.download_control_center);
            builder.setView(view);
            builder.setPositiveButton(android.R.string.ok, new ControlCenterDownloadOkListener(this));
            builder.setNegativeButton(android.R.string.cancel, new ControlCenterDownloadCancelListener(this));
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * Works like showDownloadDialog but with the update title, message and listeners. It shares
     * dialog and dialogTitle, so alternating between the two rebuilds the dialog each time.
     * activity must already be set.
     */
    public final void showUpdateDialog() {
        if (dialog == null || dialogTitle != R.string.update) {
            View view = activity.getLayoutInflater().inflate(R.layout.control_center_dialog, null);
            view.setOnClickListener(new ControlCenterUpdateClickListener(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.update);
            dialogTitle = R.string.update;
            builder.setMessage(R.string.update_control_center);
            builder.setView(view);
            builder.setPositiveButton(android.R.string.ok, new ControlCenterUpdateOkListener(this));
            builder.setNegativeButton(android.R.string.cancel, new ControlCenterUpdateCancelListener(this));
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * Tries the store app's market: scheme first. Only ActivityNotFoundException, thrown when
     * nothing handles that scheme, leads to the web-page fallback. If the web page cannot be
     * opened either, any exception ends in a short toast.
     */
    public final void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.welrizo.controlcenter"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.welrizo.controlcenter"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e1) {
                Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static form of openControlCenterApp that takes the fragment as an argument; openPlayStoreFor
     * below does the same for openPlayStore.
     */
    public static void openControlCenterAppFor(ControlCenterFragment fragment) {
        fragment.openControlCenterApp();
    }

    public static void openPlayStoreFor(ControlCenterFragment fragment) {
        fragment.openPlayStore();
    }

    /**
     * This and the other plain lifecycle overrides below only call the base implementation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here because the dialogs and the launch transition need the hosting activity.
        // Nested scrolling on the preference list is then turned off when the view exists.
        activity = getActivity();
        if (getView() != null) {
            RecyclerView recyclerView = getListView();
            if (recyclerView != null) {
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
