/*
 * Shows the utility settings screen from an XML resource, hides some switches depending on a
 * feature flag, the device maker and the API level, and reacts to preference edits. The fragment
 * registers itself as a shared-preference listener once its activity exists and unregisters in
 * onDestroy, so every edit passes through onSharedPreferenceChanged. That method shows snackbars,
 * restarts the app through the splash screen, or asks for permission to write system settings. The
 * clear-view switch is captured in onViewCreated and re-synced in onResume with the stored flag
 * and the granted permission.
 */
package com.welrizo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;
import com.welrizo.intro.SplashActivity;

import unnamed.AppFeatures;
import unnamed.WriteSettingsCancelListener;
import unnamed.WriteSettingsOkListener;

public class UtilitySettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Stays assigned even after it is removed from its category, so onResume can still set its
     * checked state.
     */
    public SwitchPreference clearViewSwitch;
    /**
     * Captured in onCreate; while it is null, onSharedPreferenceChanged ignores every change.
     */
    public Context context;

    public UtilitySettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The keys looked up in onViewCreated (utilityCategory, show_on_everything, showClearView)
        // come from this resource, and a missing key yields null.
        this.addPreferencesFromResource(R.xml.utility_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager != null) {
            PreferenceGroup preferenceScreen = preferenceManager.getPreferenceScreen();
            // Each lookup checks for a null screen first, and casting a null result to the target
            // type is harmless.
            PreferenceCategory utilityCategory = (PreferenceCategory) (preferenceScreen == null ? null : preferenceScreen.findPreference("utilityCategory"));
            SwitchPreference showOnEverythingPreference = (SwitchPreference) (preferenceScreen == null ? null : preferenceScreen.findPreference("show_on_everything"));
            clearViewSwitch = (SwitchPreference) (preferenceScreen == null ? null : preferenceScreen.findPreference("showClearView"));
            // Any throwable from the removals is caught and dropped, so preferences not yet
            // removed stay on screen.
            try {
                if (AppFeatures.featureEnabled) {
                    utilityCategory.removePreference(clearViewSwitch);
                }
                // Only kept on Sony devices or on API 25 and later.
                if (!Build.MANUFACTURER.toLowerCase().contains("sony") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    utilityCategory.removePreference(showOnEverythingPreference);
                }
            } catch (Throwable error) {
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            // Registration happens here, after the preference screen exists, and is paired with
            // the unregistration in onDestroy.
            this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            if (getView() != null) {
                RecyclerView recyclerView = getListView();
                if (recyclerView != null) {
                    // Stops the settings list from taking part in nested scrolling with an
                    // enclosing scrolling parent.
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        } catch (Throwable error) {
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // A null key or a missing context makes the change a no-op.
        if (key != null) {
            if (context != null) {
                switch (key) {
                    case "show_popup_menu_immediately":
                        // Only switching this on shows the hint; switching it off shows nothing.
                        if (sharedPreferences.getBoolean(key, false)) {
                            this.showSnackbar(getActivity(), R.string.disable_double_tap);
                        }
                        return;
                    case "show_notification":
                        // Shown on every change, whether the switch was turned on or off.
                        this.showSnackbar(getActivity(), R.string.show_notification_content);
                        return;
                    case "changeLanguage":
                        // Restart through the splash screen so the new language is applied.
                        if (getActivity() != null) {
                            // The splash activity reads changeLanguage in its onCreate, so the
                            // restart applies the new locale before the main screen is rebuilt.
                            getActivity().finish();
                            Intent intent = new Intent(context, SplashActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case "showClearView":
                        // Switching this off does nothing, and switching it on below API 23 or
                        // with write access already granted only exits the switch.
                        if (!AppFeatures.getBooleanPreference(context, key)) break;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                            try {
                                // The dialog cannot be dismissed by tapping outside, so the user
                                // must pick a button, and both listeners receive this fragment.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setTitle(R.string.show_clear_view_title);
                                alertDialogBuilder.setMessage(R.string.write_settings_permission_details);
                                alertDialogBuilder.setPositiveButton(android.R.string.ok, new WriteSettingsOkListener(this));
                                WriteSettingsCancelListener cancelListener = new WriteSettingsCancelListener(this, alertDialogBuilder);
                                // The negative text is resolved through the builder's own context.
                                alertDialogBuilder.setNegativeButton(android.R.string.cancel, cancelListener);
                                alertDialogBuilder.show();
                                // If building or showing the dialog throws, the catch drops the
                                // error and control reaches the break below without a dialog.
                                break;
                            } catch (Throwable error) {
                            }
                        }

                        break;
                }
            }
        }
    }

    public final void showSnackbar(Activity activity, int message) {
        Snackbar snackbar;
        try {
            // The snackbar is anchored to the activity's content view, and a null activity makes
            // this throw, which the catch turns into no snackbar.
            snackbar = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundResource(R.color.colorAccent);
            snackbar.show();
        } catch (Throwable ignored) {
        }
    }

    public final void requestWriteSettings() {
        try {
            // Acts only on API 23 and later while write access is missing, and opens the system
            // screen for this package with request code 6.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                Uri packageUri = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", packageUri);
                startActivityForResult(intent, 6);
            }
        } catch (Throwable error) {
            // Reached when starting the intent throws, for example when no activity handles the
            // action.
            Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityCreated.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The switch is only on while the setting is enabled and write access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every resume, including the return from the write-settings screen. A stored
            // true with access granted checks the switch; a stored true with access denied
            // unchecks it. Below API 23 the switch is left as it is.
            if (AppFeatures.getBooleanPreference(context, "showClearView") && Settings.System.canWrite(context))
                clearViewSwitch.setChecked(true);
            else
                clearViewSwitch.setChecked(false);
        }
    }
}
