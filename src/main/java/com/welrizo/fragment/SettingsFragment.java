/*
 * Hosts the main settings screen, where three list preferences pick the action for a single tap, a
 * double tap and a long press. When a chosen action needs something the app lacks,
 * onSharedPreferenceChanged opens a dialog: the accessibility prompt, the device admin request, or
 * a prompt to install or update a companion package. Dialog button listeners reach back into the
 * fragment through the static accessors. The kept earlier gesture values let onResume and
 * restoreValues undo a choice whose requirement was not met. The change listener is registered in
 * onActivityCreated and removed in onDestroy.
 */
package com.welrizo.fragment;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import com.welrizo.assistivetouch.R;
import com.welrizo.receiver.TurnOffReceiver;
import com.welrizo.services.OverlayService;

import unnamed.UpdateClickListener;
import unnamed.UpdateDismissListener;
import unnamed.UpdateOkListener;
import unnamed.DownloadClickListener;
import unnamed.DownloadDismissListener;
import unnamed.DownloadCancelListener;
import unnamed.DownloadOkListener;
import unnamed.SingleTapChangeListener;
import unnamed.DoubleTapChangeListener;
import unnamed.LongPressChangeListener;
import unnamed.AccessibilityOkListener;
import unnamed.AccessibilityCancelListener;
import unnamed.AccessibilityDismissListener;
import unnamed.DeviceAdminOkListener;
import unnamed.DeviceAdminCancelListener;
import unnamed.DeviceAdminDismissListener;
import unnamed.AppFeatures;
import unnamed.UpdateCancelListener;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Set by onAttach, with onCreate as a fallback; methods here use it for system services,
	 * toasts and starting activities.
	 */
	public Context context;
	/**
	 * Assigned in onActivityCreated; the dialog builders inflate their views through it, so they
	 * must not run before then.
	 */
	public Activity activity;
	public ListPreference singleTapPreference;
	public ListPreference doubleTapPreference;
	public ListPreference longPressPreference;
	/**
	 * Names TurnOffReceiver as the device admin component; it is built in onViewCreated and used
	 * by isAdminActive and requestDeviceAdmin.
	 */
	public ComponentName adminComponent;
	public DevicePolicyManager policyManager;
	/**
	 * Each dialog field is built on first need and then reused, so repeated prompts show the same
	 * instance.
	 */
	public AlertDialog accessibilityDialog;
	public PackageManager packageManager;
	public AlertDialog deviceAdminDialog;
	public AlertDialog controlCenterDialog;
	/**
	 * Earlier gesture values, stored through the static setters; null means none was kept, and a
	 * restore then falls back to "0".
	 */
	public String singleTapValue = null;
	public String doubleTapValue = null;
	public String longPressValue = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getContext();
		}
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No view is created when running under another package name.
		try {
			if (!context.getPackageName().equals("com.welrizo.assistivetouch")) {
				return null;
			}
		} catch (Throwable throwable) {
			// Ignored.
		}

		// Reached when the name matches, or when reading it threw, because the catch only swallows
		// the error.
		return super.onCreateView(inflater, container, savedInstanceState);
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
		// Registers for changes to the preferences behind this screen; onDestroy unregisters the
		// same listener.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// getListView needs the created view; disabling nested scrolling keeps the list from
		// dispatching nested-scroll events to a scrolling parent.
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
		// Read here, after onAttach, so context is set; isAdminActive and requestDeviceAdmin
		// depend on these fields.
		packageManager = context.getPackageManager();
		adminComponent = new ComponentName(context, TurnOffReceiver.class);
		policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		PreferenceManager preferenceManager = getPreferenceManager();

		if (preferenceManager != null) {
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			PreferenceGroup preferenceScreen = preferenceManager.getPreferenceScreen();
			singleTapPreference = (ListPreference) (preferenceScreen == null ? null : preferenceScreen.findPreference("single_tap"));
			doubleTapPreference = (ListPreference) (preferenceScreen == null ? null : preferenceScreen.findPreference("double_tap"));
			longPressPreference = (ListPreference) (preferenceScreen != null ? preferenceScreen.findPreference("long_press") : null);

			// Sets the starting state that the show_popup_menu_immediately case of
			// onSharedPreferenceChanged keeps in step afterwards: double tap is disabled while
			// that option is on.
			if (preferences.getBoolean("show_popup_menu_immediately", false)) {
				doubleTapPreference.setEnabled(false);
			}

			// From Lollipop on, all three lists take their entries and values from the actionList
			// arrays; on older versions they keep what the XML gave them.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				singleTapPreference.setEntries(R.array.actionListEntry);
				singleTapPreference.setEntryValues(R.array.actionListValue);
				doubleTapPreference.setEntries(R.array.actionListEntry);
				doubleTapPreference.setEntryValues(R.array.actionListValue);
				longPressPreference.setEntries(R.array.actionListEntry);
				longPressPreference.setEntryValues(R.array.actionListValue);
			}

			singleTapPreference.setOnPreferenceChangeListener(new SingleTapChangeListener(this));
			doubleTapPreference.setOnPreferenceChangeListener(new DoubleTapChangeListener(this));
			longPressPreference.setOnPreferenceChangeListener(new LongPressChangeListener(this));
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Prompts on each start when the accessibility service is off and any gesture holds 1 or
		// 5, or 9 below Android N, the values this class treats as needing that service. For
		// example, long_press at "9" on API 23 shows the dialog, while on API 24 it does not.
		if (!AppFeatures.isAccessibilityServiceEnabled(context)) {
			if ((singleTapPreference != null
					&& (singleTapPreference.getValue().equals("1")
					|| singleTapPreference.getValue().equals("5")
					|| (singleTapPreference.getValue().equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))

					|| (doubleTapPreference != null
					&& (doubleTapPreference.getValue().equals("1")
					|| doubleTapPreference.getValue().equals("5")
					|| (doubleTapPreference.getValue().equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))

					|| (longPressPreference != null
					&& (longPressPreference.getValue().equals("1")
					|| longPressPreference.getValue().equals("5")
					|| (longPressPreference.getValue().equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))) {
				showAccessibilityDialog();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs after onStart, so while the service is still off each gesture holding such a value
		// is set back to its kept value, or to "0". For example, single_tap at "5" with
		// singleTapValue null becomes "0"; that write reaches onSharedPreferenceChanged, where "0"
		// matches no case.
		if (!AppFeatures.isAccessibilityServiceEnabled(context)) {
			if ((singleTapPreference != null
					&& (singleTapPreference.getValue().equals("1")
					|| singleTapPreference.getValue().equals("5")
					|| (singleTapPreference.getValue().equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
					&& singleTapPreference != null) {
				singleTapPreference.setValue(singleTapValue == null ? "0" : singleTapValue);
			}

			if ((doubleTapPreference != null
					&& (doubleTapPreference.getValue().equals("1")
					|| doubleTapPreference.getValue().equals("5")
					|| (doubleTapPreference.getValue().equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
					&& doubleTapPreference != null) {
				doubleTapPreference.setValue(doubleTapValue == null ? "0" : doubleTapValue);
			}

			if ((longPressPreference != null
					&& (longPressPreference.getValue().equals("1")
					|| longPressPreference.getValue().equals("5")
					|| (longPressPreference.getValue().equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
					&& longPressPreference != null) {
				longPressPreference.setValue(longPressValue == null ? "0" : longPressValue);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated, so the preferences no longer call back
		// into a destroyed fragment.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	public final void openControlCenterStore() {
		try {
			// Tries the store app's market scheme first; if no activity handles it, the web
			// listing is tried, and a toast reports when neither opens. NEW_TASK lets the intent
			// start from context even when that context is not an Activity.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welrizo.controlcenter"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welrizo.controlcenter"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Throwable throwable) {
				Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public final boolean isAdminActive() {
		// Returns false when the policy manager is missing, as it is before onViewCreated has run.
		return policyManager != null && policyManager.isAdminActive(adminComponent);
	}

	public final boolean isControlCenterInstalled() {
		try {
			final String PACK_NAME = "com.welrizo.controlcenter";

			// getPackageInfo throws when the package is absent, so the catch turns that case into
			// false.
			return packageManager.getPackageInfo(PACK_NAME, 0).packageName.equals(PACK_NAME);
		} catch (Throwable t) {
			return false;
		}
	}

	public final boolean isControlCenterVersionOk() {
		try {
			// Worked case: versionCode 22 gives false and 23 gives true. A failed lookup returns
			// true, which leaves an absent package to the install check in
			// showControlCenterDialog.
			return packageManager.getPackageInfo("com.welrizo.controlcenter", 0).versionCode >= 23;
		} catch (Throwable t) {
			return true;
		}
	}

	public final boolean showControlCenterDialog() {
		// Returns true only when the package is installed at versionCode 23 or above. Otherwise it
		// shows the download or update dialog and returns false. controlCenterDialog is built once
		// and shown again on later calls.
		if (!isControlCenterInstalled()) {
			if (controlCenterDialog == null) {
				View view = activity.getLayoutInflater().inflate(R.layout.control_center_dialog, null);
				view.setOnClickListener(new DownloadClickListener(this));
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.download);
				builder.setMessage(R.string.download_control_center);
				builder.setView(view);
				builder.setPositiveButton(android.R.string.ok, new DownloadOkListener(this));
				builder.setNegativeButton(android.R.string.cancel, new DownloadCancelListener(this));
				builder.setOnDismissListener(new DownloadDismissListener(this));
				controlCenterDialog = builder.create();
			}

			controlCenterDialog.show();
		} else {
			if (!isControlCenterVersionOk()) {
				if (controlCenterDialog == null) {
					View view = activity.getLayoutInflater().inflate(R.layout.control_center_dialog, null);
					view.setOnClickListener(new UpdateClickListener(this));
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.update);
					builder.setMessage(R.string.update_control_center);
					builder.setView(view);
					builder.setPositiveButton(android.R.string.ok, new UpdateOkListener(this));
					builder.setNegativeButton(android.R.string.cancel, new UpdateCancelListener(this));
					builder.setOnDismissListener(new UpdateDismissListener(this));
					controlCenterDialog = builder.create();
				}

				controlCenterDialog.show();
			} else {
				return true;
			}
		}

		return false;
	}

	public final void showAccessibilityDialog() {
		try {
			// The dialog is non-cancelable, so it closes only through its buttons. Any error, such
			// as activity still being null, goes to the catch, which shows a long toast and then
			// the system accessibility settings screen.
			if (accessibilityDialog == null) {
				View view = activity.getLayoutInflater().inflate(R.layout.accessibility_dialog_view, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
				builder.setCancelable(false);
				builder.setTitle(R.string.acc_dialog_title);
				builder.setView(view);
				builder.setPositiveButton(android.R.string.ok, new AccessibilityOkListener(this));
				builder.setNegativeButton(android.R.string.cancel, new AccessibilityCancelListener(this, builder));
				builder.setOnDismissListener(new AccessibilityDismissListener(this));
				accessibilityDialog = builder.create();
			}

			if (accessibilityDialog != null) {
				accessibilityDialog.show();
			}
		} catch (Throwable throwable) {
			Toast.makeText(context, R.string.acc_dialog_summary, Toast.LENGTH_LONG).show();

			try {
				// Uses request code 0; a failure to open the settings screen is ignored because
				// the toast has already been shown.
				startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
			} catch (Throwable t) {
				// Ignored.
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys other than the three gestures and show_popup_menu_immediately pass through the
		// switch untouched, and any exception inside a case is swallowed.
		if (key != null && sharedPreferences != null) {
			try {
				switch (key) {
					case "single_tap":
						// Worked case: with value "7" and screenOffViaAccessibility false, device
						// admin is requested only if isAdminActive is false. With
						// screenOffViaAccessibility true, the accessibility dialog shows unless
						// the service is already on. Value "8" leads to showControlCenterDialog,
						// whose result is not used here.
						String value1 = sharedPreferences.getString(key, "0");

						if (value1.equals("1") || value1.equals("5") || (value1.equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
							// The break leaves the switch at once, skipping the dialog when the
							// service is already enabled.
							if (AppFeatures.isAccessibilityServiceEnabled(context)) {
								break;
							}

							showAccessibilityDialog();
						} else if (value1.equals("7")) { // device admin
							if (!AppFeatures.screenOffViaAccessibility) {
								// Is the application active in the device admin list? If not - ask for it.
								boolean isDeviceAdminActive = isAdminActive();

								if (!isDeviceAdminActive) {
									showDeviceAdminDialog();
								}
							} else {
								// Otherwise the accessibility service is required.
								if (AppFeatures.isAccessibilityServiceEnabled(context)) {
									break;
								}

								showAccessibilityDialog();
							}
						} else if (value1.equals("8")) {
							showControlCenterDialog();
						}

						break;
					case "double_tap":
						// Same branches as single_tap, applied to the double tap value.
						String value2 = sharedPreferences.getString(key, "0");

						if (value2.equals("1") || value2.equals("5") || (value2.equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
							if (AppFeatures.isAccessibilityServiceEnabled(context)) {
								break;
							}

							showAccessibilityDialog();
						} else if (value2.equals("7")) { // device admin
							if (!AppFeatures.screenOffViaAccessibility) {
								// Is the application active in the device admin list? If not - ask for it.
								boolean isDeviceAdminActive = isAdminActive();

								if (!isDeviceAdminActive) {
									showDeviceAdminDialog();
								}
							} else {
								// Otherwise the accessibility service is required.
								if (AppFeatures.isAccessibilityServiceEnabled(context)) {
									break;
								}

								showAccessibilityDialog();
							}
						} else if (value2.equals("8")) {
							showControlCenterDialog();
						}

						break;
					case "long_press":
						// Same branches as single_tap, applied to the long press value.
						String value3 = sharedPreferences.getString(key, "0");

						if (value3.equals("1") || value3.equals("5") || (value3.equals("9") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
							if (AppFeatures.isAccessibilityServiceEnabled(context)) {
								break;
							}

							showAccessibilityDialog();
						} else if (value3.equals("7")) { // device admin
							if (!AppFeatures.screenOffViaAccessibility) {
								// Is the application active in the device admin list? If not - ask for it.
								boolean isDeviceAdminActive = isAdminActive();

								if (!isDeviceAdminActive) {
									showDeviceAdminDialog();
								}
							} else {
								// Otherwise the accessibility service is required.
								if (AppFeatures.isAccessibilityServiceEnabled(context)) {
									break;
								}

								showAccessibilityDialog();
							}
						} else if (value3.equals("8")) {
							showControlCenterDialog();
						}

						break;
					case "show_popup_menu_immediately":
						// The double tap preference follows the immediate popup menu option.
						doubleTapPreference.setEnabled(!sharedPreferences.getBoolean(key, false));
				}
			} catch (Throwable throwable) {
				// Ignored.
			}
		}
	}

	public final void destroyAllOverlays() {
		// Asks the overlay service to remove all overlay views.
		Intent intent = new Intent(context, OverlayService.class);
		intent.putExtra("extraDestroyAllOverlayView", true);
		// startService delivers the extra to an already running service through onStartCommand, or
		// starts the service first.
		context.startService(intent);
	}

	public final void showDeviceAdminDialog() {
		try {
			// Same build-once pattern as showAccessibilityDialog, but with a plain message and no
			// custom view; this dialog is also non-cancelable.
			if (deviceAdminDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
				builder.setCancelable(false);
				builder.setTitle(R.string.need_permission);
				builder.setMessage(R.string.device_management_explanation_dialog);
				builder.setPositiveButton(android.R.string.ok, new DeviceAdminOkListener(this));
				builder.setNegativeButton(android.R.string.cancel, new DeviceAdminCancelListener(this));
				builder.setOnDismissListener(new DeviceAdminDismissListener(this));
				deviceAdminDialog = builder.create();
			}

			if (deviceAdminDialog != null) {
				deviceAdminDialog.show();
			}
		} catch (Throwable throwable) {
			// Like showAccessibilityDialog's fallback: a long toast, then the system screen that
			// grants device admin.
			Toast.makeText(context, R.string.device_management_explanation, Toast.LENGTH_LONG).show();

			try {
				requestDeviceAdmin();
			} catch (Throwable t) {
				// Ignored.
			}
		}
	}

	public final void requestDeviceAdmin() {
		try {
			// adminComponent comes from onViewCreated; the system screen shows the explanation
			// string and asks the user to activate TurnOffReceiver as admin. getResources throws
			// if the fragment is detached, and that case also ends in the toast.
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.device_management_explanation));
			startActivity(intent);
		} catch (Throwable throwable) {
			Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static accessors for the listeners that hold this fragment.
	 */
	public static boolean checkControlCenterVersion(SettingsFragment fragment) {
		return fragment.isControlCenterVersionOk();
	}

	/**
	 * Each getter and setter reads or writes one field directly; the kept values written here are
	 * the ones onResume and restoreValues put back.
	 */
	public static String getSingleTapValue(SettingsFragment fragment) {
		return fragment.singleTapValue;
	}

	public static void setSingleTapValue(SettingsFragment fragment, String value) {
		fragment.singleTapValue = value;
	}

	public static ListPreference getSingleTapPreference(SettingsFragment fragment) {
		return fragment.singleTapPreference;
	}

	public static String getDoubleTapValue(SettingsFragment fragment) {
		return fragment.doubleTapValue;
	}

	public static void setDoubleTapValue(SettingsFragment fragment, String value) {
		fragment.doubleTapValue = value;
	}

	public static ListPreference getDoubleTapPreference(SettingsFragment fragment) {
		return fragment.doubleTapPreference;
	}

	public static String getLongPressValue(SettingsFragment fragment) {
		return fragment.longPressValue;
	}

	public static void setLongPressValue(SettingsFragment fragment, String value) {
		fragment.longPressValue = value;
	}

	public static ListPreference getLongPressPreference(SettingsFragment fragment) {
		return fragment.longPressPreference;
	}

	/**
	 * Puts each gesture holding one of the given values back to its earlier value, or to "0" when
	 * none was kept, and forgets the kept value.
	 */
	public static void restoreValues(SettingsFragment fragment, String... values) {
		// Worked case: with values ("7", "8"), double_tap at "8" and doubleTapValue "3",
		// double_tap is set to "3" and doubleTapValue is cleared, while a gesture at "2" is left
		// alone. Each setValue also reaches onSharedPreferenceChanged.
		List<String> list = Arrays.asList(values);
		if (fragment.singleTapPreference != null && list.contains(fragment.singleTapPreference.getValue())) {
			fragment.singleTapPreference.setValue(fragment.singleTapValue == null ? "0" : fragment.singleTapValue);
			fragment.singleTapValue = null;
		}
		if (fragment.doubleTapPreference != null && list.contains(fragment.doubleTapPreference.getValue())) {
			fragment.doubleTapPreference.setValue(fragment.doubleTapValue == null ? "0" : fragment.doubleTapValue);
			fragment.doubleTapValue = null;
		}
		if (fragment.longPressPreference != null && list.contains(fragment.longPressPreference.getValue())) {
			fragment.longPressPreference.setValue(fragment.longPressValue == null ? "0" : fragment.longPressValue);
			fragment.longPressValue = null;
		}
	}
}
