/*
 * Shows the popup menu settings screen from the popup_menu XML, wires click handlers to its layout
 * and color entries, and hides the blur switch when AppFeatures reports no blur support. The
 * preference tree exists once onCreatePreferences has run, so the lookups happen in onViewCreated.
 * onActivityCreated only adjusts how the list scrolls.
 */
package com.welrizo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrizo.assistivetouch.R;

import unnamed.PopupColorClickListener;
import unnamed.PopupLayoutClickListener;
import unnamed.AppFeatures;

public class PopupMenuFragment extends PreferenceFragmentCompat {
	public Context context;
	public Activity activity;
	public SwitchPreference blurPreference;
	public Preference layoutPreference;
	public Preference colorPreference;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fallback for when onAttach has not stored a context yet; onAttach runs before onCreate
		// in the fragment lifecycle, so this normally keeps that value.
		if (context == null) {
			context = getContext();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.popup_menu);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = getActivity();

		// getListView needs the created view; turning off nested scrolling stops the preference
		// RecyclerView from dispatching nested-scroll events to an enclosing scrolling parent.
		if (getView() != null) {
			RecyclerView recyclerView = getListView();
			if (recyclerView != null) {
				recyclerView.setNestedScrollingEnabled(false);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		PreferenceManager preferenceManager = getPreferenceManager();

		if (preferenceManager != null) {
			PreferenceGroup preferenceScreen = preferenceManager.getPreferenceScreen();
			// The category is looked up only so that the blur switch can be removed from its
			// parent group below.
			PreferenceCategory category = (PreferenceCategory) (preferenceScreen == null ? null : preferenceScreen.findPreference("popup_menu_category"));

			layoutPreference = preferenceScreen == null ? null : preferenceScreen.findPreference("popup_menu_layout");
			layoutPreference.setOnPreferenceClickListener(new PopupLayoutClickListener(this));

			colorPreference = preferenceScreen == null ? null : preferenceScreen.findPreference("popup_menu_color");
			colorPreference.setOnPreferenceClickListener(new PopupColorClickListener(this));

			blurPreference = (SwitchPreference) (preferenceScreen != null ? preferenceScreen.findPreference("blur_screen_behind") : null);

			// Removing the switch from its category hides it on this screen; the value stored
			// under its key is not touched here.
			if (!AppFeatures.isBlurSupported()) {
				category.removePreference(blurPreference);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
