/*
 * Shows the floating-view preference screen and hands clicks on its size and color entries to
 * listener objects that receive this fragment. context comes from onAttach, or from getContext()
 * in onCreate, and activity comes from onActivityCreated. The static getters expose both; the
 * activity getter returns null before onActivityCreated.
 */
package com.welrizo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrizo.assistivetouch.R;

import unnamed.FloatingColorListener;
import unnamed.FloatingSizeListener;

public class FloatingViewFragment extends PreferenceFragmentCompat {

    public Context context;
    public Activity activity;
    /**
     * Set in onViewCreated from the keys floating_size and floating_color of the inflated screen.
     */
    public Preference sizePreference, colorPreference;

    public FloatingViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback for when onAttach has not set context.
        if (context == null) context = getContext();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.floating_view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager != null) {
            PreferenceGroup preferenceGroup = preferenceManager.getPreferenceScreen();
            sizePreference = preferenceGroup == null ?
                null : preferenceGroup.findPreference("floating_size");
            sizePreference.setOnPreferenceClickListener(new FloatingSizeListener(this));
            preferenceGroup = preferenceManager.getPreferenceScreen();
            colorPreference = preferenceGroup == null ?
                null : preferenceGroup.findPreference("floating_color");
            colorPreference.setOnPreferenceClickListener(new FloatingColorListener(this));
        }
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
        // Stored for getFragmentActivity; before this point the field is null.
        activity = getActivity();
        // Nested scrolling on the preference list is turned off only when the fragment's view
        // exists.
        if (getView() != null) {
            RecyclerView recyclerView = getListView();
            if (recyclerView != null) {
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    /**
     * Static accessors for context and activity. context is null until onAttach, and activity
     * until onActivityCreated.
     */
    public static Context getFragmentContext(FloatingViewFragment fragment) {
        return fragment.context;
    }

    public static Activity getFragmentActivity(FloatingViewFragment fragment) {
        return fragment.activity;
    }
}
