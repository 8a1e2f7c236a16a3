/*
 * Runs the policy settings screen: a privacy-policy entry and a device-admin entry that is shown
 * only while the TurnOffReceiver component is an active device administrator. onCreate builds that
 * component and fetches the DevicePolicyManager. onViewCreated finds the entries, attaches their
 * click listeners and removes the admin entry if it is inactive. onResume re-adds or removes the
 * entry as the admin state changes. openUrl and showSnackbar, along with the static accessors, let
 * listener objects act on this fragment.
 */
package com.welrizo.fragment;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.preference.Preference;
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
import com.welrizo.receiver.TurnOffReceiver;

import unnamed.DeviceAdminListener;
import unnamed.PrivacyPolicyListener;

public class PolicyFragment extends PreferenceFragmentCompat {
    public DevicePolicyManager devicePolicyManager;
    /**
     * Names TurnOffReceiver as the admin component whose active state is checked; built in
     * onCreate.
     */
    public ComponentName adminComponent;
    public Context context;
    /**
     * Both are kept in fields because after removePreference the admin entry is no longer in the
     * screen, and onResume needs this reference to add it back.
     */
    public PreferenceCategory policyCategory;
    public Preference deviceAdminPreference;

    public PolicyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) context = getContext();
        // context must be set here; onAttach normally sets it, otherwise getContext() is used.
        adminComponent = new ComponentName(context, TurnOffReceiver.class);
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.policy_settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager != null) {
            PreferenceGroup preferenceGroup = preferenceManager.getPreferenceScreen();
            // The cast assumes policy_category is a PreferenceCategory in policy_settings.
            policyCategory = (PreferenceCategory) (preferenceGroup == null ?
                null : preferenceGroup.findPreference("policy_category"));
            preferenceGroup = preferenceManager.getPreferenceScreen();
            Preference privacyPolicy = preferenceGroup == null ?
                null : preferenceGroup.findPreference("privacy_policy");
            privacyPolicy.setOnPreferenceClickListener(new PrivacyPolicyListener(this));
            preferenceGroup = preferenceManager.getPreferenceScreen();
            deviceAdminPreference = preferenceGroup == null ?
                null : preferenceGroup.findPreference("device_admin");
            // Without both the category and the entry, the admin entry is left as inflated and
            // gets no click listener.
            if (policyCategory != null && deviceAdminPreference != null) {
                deviceAdminPreference.setOnPreferenceClickListener(new DeviceAdminListener(this));
                boolean isActive = devicePolicyManager.isAdminActive(adminComponent);
                if (!isActive) {
                    policyCategory.removePreference(deviceAdminPreference);
                }
            }
        }
    }


    /**
     * Starts an ACTION_VIEW intent for the URL. Any failure, such as no app being able to open it,
     * shows the application-not-found toast instead.
     */
    public final void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the fragment's own startActivity, so the fragment must be attached to a host.
            startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a long snackbar on the activity's content view, with the accent color as its
     * background. Any exception, for example from a null activity, is dropped and nothing is
     * shown.
     */
    public final void showSnackbar(Activity activity, int message) {
        try {
            View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            Snackbar s = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            s.getView().setBackgroundResource(R.color.colorAccent);
            s.show();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, since admin state can change while the fragment is paused.
        if (policyCategory != null && deviceAdminPreference != null) {
            boolean isActive = devicePolicyManager.isAdminActive(adminComponent);
            if (isActive) {
                policyCategory.addPreference(deviceAdminPreference);
            } else {
                policyCategory.removePreference(deviceAdminPreference);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs the base implementation, then turns off nested scrolling on the list.
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            RecyclerView recyclerView = getListView();
            if (recyclerView != null) {
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * These static accessors and wrappers expose the admin component, showSnackbar, openUrl and
     * the manager to code that holds only the fragment.
     */
    public static ComponentName getAdminComponent(PolicyFragment policyFragment) {
        return policyFragment.adminComponent;
    }

    public static void showSnackbarFor(PolicyFragment policyFragment, Activity activity, int message) {
        policyFragment.showSnackbar(activity, message);
    }

    public static void openUrlFor(PolicyFragment policyFragment, String url) {
        policyFragment.openUrl(url);
    }

    public static DevicePolicyManager getDevicePolicyManager(PolicyFragment policyFragment) {
        return policyFragment.devicePolicyManager;
    }
}
