package com.welrizo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrizo.assistivetouch.R;

import unnamed.BasePreferenceFragment;
import unnamed.DefaultPreferences;
import unnamed.PopupColorClickListener;
import unnamed.PopupLayoutClickListener;
import unnamed.AppFeatures;

/**
 * Preference screen for the popup menu, loaded from R.xml.popup_menu in onCreatePreferences.
 */
public class PopupMenuFragment extends BasePreferenceFragment {
	public Context context;
	public Activity activity;
	public SwitchPreference blurPreference;
	public Preference layoutPreference;
	public Preference colorPreference;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate and already sets context, so this only fills it in when it
		// is still unset.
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
		// Marks the lifecycle call as handled without running the base implementation.
		mCalled = true;
		this.activity = getActivity();

		if (getView() != null) {
			// With nested scrolling off, the list does not pass its scrolling on to an enclosing
			// nested-scrolling parent.
			RecyclerView recyclerView = (RecyclerView) getView().findViewById(android.R.id.list);
			if (recyclerView != null) {
				recyclerView.setNestedScrollingEnabled(false);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		DefaultPreferences defaultPreferences = getDefaultPreferences();

		if (defaultPreferences != null) {
			PreferenceGroup preferenceScreen = defaultPreferences.preferenceScreen;
			// Each key must match a key in R.xml.popup_menu; a key that is not found yields null.
			PreferenceCategory category = (PreferenceCategory) (preferenceScreen == null ? null : preferenceScreen.findPreference("popup_menu_category"));

			layoutPreference = preferenceScreen == null ? null : preferenceScreen.findPreference("popup_menu_layout");
			layoutPreference.a(new PopupLayoutClickListener(this));

			colorPreference = preferenceScreen == null ? null : preferenceScreen.findPreference("popup_menu_color");
			colorPreference.a(new PopupColorClickListener(this));

			blurPreference = (SwitchPreference) (preferenceScreen != null ? preferenceScreen.findPreference("blur_screen_behind") : null);

			// Blur support is checked every time the view is created, not once per process.
			if (!AppFeatures.isBlurSupported()) {
				category.e(blurPreference);
			}
		}
	}

	@Override
	public void onStart() {
		// Marks the lifecycle call as handled without running the base implementation.
		mCalled = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
