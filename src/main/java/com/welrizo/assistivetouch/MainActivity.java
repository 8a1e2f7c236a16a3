/*
 * MainActivity is the settings screen that controls a floating-button overlay service through one
 * switch, whose state is stored in the "switchEnable" preference. onCreate looks up views and
 * system services, and onPostCreate attaches the listeners, which rely on those fields. The
 * draw-over-apps permission is requested from system settings with request code 2, and
 * onActivityResult syncs the switch to the outcome. onCreate, onStart, onResume and onDestroy each
 * send the service its show intent whenever the switch is on and no overlay service is found
 * running. Interstitial ads are limited to one try per 8 seconds, and one-time dialogs are gated
 * by boolean preferences.
 */
package com.welrizo.assistivetouch;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrizo.activity.AccessibilityPermissionActivity;
import com.welrizo.activity.RatingActivity;
import com.welrizo.receiver.TurnOffReceiver;
import com.welrizo.services.OverlayService;

import java.util.List;

import unnamed.AdRequest;
import unnamed.AppFeatures;
import unnamed.BaseActivity;
import unnamed.BitmapBlurHelper;
import unnamed.EnableSwitchListener;
import unnamed.InterstitialAdHolder;
import unnamed.InterstitialAdListener;
import unnamed.NewFeatureCancelListener;
import unnamed.NewFeatureOkListener;
import unnamed.UninstallButtonListener;
import unnamed.UninstallConfirmListener;
import unnamed.UninstallGuideOkListener;

/**
 *
 * @brief The main activity is used for UI interaction to let the user choose what he wants to do or not, 
 *        and initiate the application when it has not been started yet. 
 *
 */
public class MainActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {
            
	/**
	 * @brief contains the preferences for the application;
	 */
	public SharedPreferences preferences;
	/**
	 * @brief contains the application context being used.
	 */
	public Context appContext;
	
	/**
	 * @brief The AdMob interstitial ad instance.
	 */
	public InterstitialAdHolder interstitialAd;
	
	/**
	 * @brief The ads control time
	 */
	public long lastAdShownTime = 0;
	
	/**
	 * @brief The main layout element for the application.
	 */
	public DrawerLayout drawerLayout;
	
	/**
	 * Drawer menu whose item clicks reach onNavigationItemSelected once onPostCreate registers
	 * this activity.
	 */
	public NavigationView navigationView;
	
	/**
	 * Visible form of the "switchEnable" preference. setSwitchChecked keeps the two in step.
	 */
	public SwitchCompat switchCompat;
	
	/**
	 * Header image that receives the blurred wallpaper. It is looked up in onPostCreate, not
	 * onCreate.
	 */
	public AppCompatImageView profileImage;
	/**
	 * @brief The floating uninstall button.
	 */
	public FloatingActionButton uninstallButton;
	/**
	 * @brief Used to check and remove the device admin.
	 */
	public DevicePolicyManager devicePolicyManager;
	/**
	 * @brief The device admin receiver component.
	 */
	public ComponentName adminComponent;
	
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	/**
	 * @brief Initializes the AdMob interstitial ad.
	 */
	public final void loadInterstitialAd() {
		try {
			// Every step's failure is swallowed, so interstitialAd may stay null; the other ad
			// methods check it for null before use.
			interstitialAd = new InterstitialAdHolder(this);
			interstitialAd.ad.setAdUnitId(getString(R.string.ad_unit_id));
			interstitialAd.setAdListener(new InterstitialAdListener(this));
			requestInterstitialAd();
		} catch (Throwable e) {
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Runs before appContext is set, which is fine because the ad holder is built from the
			// activity itself.
			loadInterstitialAd();
			appContext = getApplicationContext();
			setContentView(R.layout.activity_main);
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			if (toolbar != null) {
				toolbar.setNavigationIcon(R.drawable.ic_menu);
				setSupportActionBar(toolbar);
			}
			CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
			collapsingToolbar.setTitle(getString(R.string.app_name));
			// The collapsing toolbar's content scrim is only set on Lollipop and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				collapsingToolbar.setContentScrimResource(R.color.colorPrimary);
			}
			// If the application context is null, every field below stays null, and later calls
			// rely on their null checks and catch blocks.
			if (appContext != null) {
				drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				navigationView = (NavigationView) findViewById(R.id.nav_view);
				CoordinatorLayout mainLayout = (CoordinatorLayout) findViewById(R.id.layoutMain);
				switchCompat = (SwitchCompat) findViewById(R.id.switchEnable);
				uninstallButton = (FloatingActionButton) findViewById(R.id.floatingUninstallAction);
				preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
				adminComponent = new ComponentName(this, TurnOffReceiver.class);
				devicePolicyManager = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
				// Asks for the permission before the switch is read. The outcome comes back later
				// through onActivityResult with request code 2.
				if (needsOverlayPermission()) {
					requestOverlayPermission();
				}
				// isSwitchEnabled defaults to true, so on a first launch with nothing stored the
				// switch is checked and the service is started.
				boolean enabled = isSwitchEnabled();
				switchCompat.setChecked(enabled);
				// Skips the start intent when a matching service is already running.
				if (enabled && !isOverlayServiceRunning()) {
					showFloatingButton();
				}
			}
		} catch (Throwable t) {
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			getMenuInflater().inflate(R.menu.menu, menu);
			MenuItem item = menu.findItem(R.id.action_share);
			ShareActionProvider provider = null;
			// The share provider can only be reached through SupportMenuItem; otherwise provider
			// stays null.
			if (item instanceof SupportMenuItem) {
				provider = (ShareActionProvider) ((SupportMenuItem) item).getSupportActionProvider();
			}
			// The store link is built from the package name, so it follows the app's id.
			String link = ("https://play.google.com/store/apps/details?id=" + getPackageName());
			String message = getString(R.string.app_name) + ": " + link;
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	        intent.setType("text/plain");
	        intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
	        // If the menu item is not a SupportMenuItem, provider is still null and this
	        // throws. The catch below then opens a share chooser directly instead.
	        provider.setShareIntent(intent);
        } catch (Throwable e) {
			// Fallback that opens a share chooser right away, with the link as text and a
			// formatted subject. If no app can take it, a toast is shown. The method returns true
			// in every case, so the menu is displayed.
			try {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String storeLink = String.format("https://play.google.com/store/apps/details?id=%s", getPackageName());
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.download_app, getString(R.string.app_name)));
				shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
				startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
			} catch (Throwable e1) {
				Toast.makeText(this, R.string.application_not_found, Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home opens the drawer from the start edge. The email and rating items launch activities,
		// and unknown ids return false so other handlers may take them.
		switch (id) {
			case android.R.id.home:
				if (this.drawerLayout != null) {
					this.drawerLayout.openDrawer(Gravity.START);
				}
				break;
			case R.id.action_email: {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				String uriText = "mailto:" + "feedback@mail.example";
				emailIntent.setType("text/plain");
				emailIntent.setData(Uri.parse(uriText));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,
						this.getResources().getString(R.string.app_name));
				// Only ActivityNotFoundException is caught here; any other failure from
				// startActivity propagates.
				try {
					Intent tmpIntent = Intent.createChooser(emailIntent, "Send mail...");
					this.startActivity(tmpIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(this, "There is no email client installed.",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.action_vote: {
				Intent voteIntent = new Intent(appContext, RatingActivity.class);
				startActivity(voteIntent);
				break;
			}
			default:
				return false;
		}
		return true;
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so the fields that the listeners below depend on have already been
		// looked up.
		profileImage = (AppCompatImageView) findViewById(R.id.profile_id);
		AppBarLayout layout = (AppBarLayout) findViewById(R.id.app_bar_layout);
		if (null != profileImage && null != layout) {
			int height = 0;
			Point point = new Point();
			try {
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					getWindowManager().getDefaultDisplay().getRealSize(point);
				} else {
					getWindowManager().getDefaultDisplay().getSize(point);
				}
				// On API 17 and later getRealSize includes the system bars; earlier versions use
				// getSize, which excludes them.
				height = point.y;
			} catch (Throwable t) {
			}
			// The app bar becomes one third of the screen height, for example 1920 / 3 = 640 px.
			// If the size lookup threw, height is still 0 and the bar gets zero height.
			height = height/3;
			CoordinatorLayout.LayoutParams params = new CoordinatorLayout
					.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			layout.setLayoutParams(params);
			try {
				// The wallpaper drawable is fetched here and blurred on a background task. Any
				// failure leaves the header image unchanged.
				WallpaperManager manager = WallpaperManager.getInstance(appContext);
				Drawable drawable = manager.getDrawable();
				new WallpaperBlurTask().execute(new Drawable[]{drawable});
			} catch (Throwable throwable) {
			}
		}
		//Register to anything happening with the preferences
		if (this.preferences != null) {
			// Registered here and unregistered in onDestroy, so the listener lives for the
			// activity's lifetime.
			this.preferences.registerOnSharedPreferenceChangeListener(this);
		}
		if (this.navigationView != null) {
			this.navigationView.setNavigationItemSelectedListener(this);
		}
		if (null != switchCompat) {
			// Attached after onCreate's setChecked call, so setting the initial state there does
			// not run the listener.
			switchCompat.setOnCheckedChangeListener(new EnableSwitchListener(this));
		}
		// Listen to clicks on the floating uninstall button
		if (this.uninstallButton != null) {
			this.uninstallButton.setOnClickListener(new UninstallButtonListener(this));
		}
	}
	  
	@Override
	public void onResume() {
		super.onResume();
		// Goes through showInterstitialAd's 8-second throttle, so quickly returning to the screen
		// does not show an ad each time.
		showInterstitialAd();
		if (!AppFeatures.newTurnOffSupported && !getBooleanPreference("showedUninstallGuide")) {
			try {
				// The flag is saved before the dialog is built, so the guide is not attempted
				// again even if building or showing it fails.
				savePreference("showedUninstallGuide", true);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(R.string.uninstall_guide_title);
				
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.popup_layout_help, null);
				builder.setView(layout);
				builder.setPositiveButton(android.R.string.ok, new UninstallGuideOkListener(this));
				builder.create().show();
			} catch (Throwable t) {
			}
		}
		// Check permissions again
		if (this.needsOverlayPermission()) {
			this.requestOverlayPermission();
		}
		// Set switch status if it wasn't changed
		setSwitchChecked(switchCompat != null && switchCompat.isChecked());
		// Send the service intent when the switch is on but the service is not running
		if (isSwitchEnabled() && !this.isOverlayServiceRunning()) {
			this.showFloatingButton();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Show the button again if the service is not running
		try {
			// Same restart check as onResume, so the button also returns when the activity only
			// becomes visible again.
			if (isSwitchEnabled() && !isOverlayServiceRunning()) {
				this.showFloatingButton();
			}
			// Suggest the new turn-off method once and drop the device admin
			if (AppFeatures.newTurnOffSupported && getBooleanPreference("hideLayoutIntro") && !getBooleanPreference("showedNewFeature")) {
				if (!AppFeatures.isNewTurnOffEnabled(appContext)) {
					showNewFeatureDialog();
					if (devicePolicyManager.isAdminActive(adminComponent)) {
						devicePolicyManager.removeActiveAdmin(adminComponent);
					}
				}
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * @brief Requests a new AdMob interstitial ad and load it.
	 */
	public final void requestInterstitialAd() {
		try {
			// Builds an empty request and hands its data to the holder's ad to start loading.
			AdRequest adRequest = new AdRequest.Builder().build();
			if (interstitialAd != null) {
				interstitialAd.ad.zza(adRequest.requestData);
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * @brief Starts AdMob interstitial ad.
	 */
	public void showInterstitialAd() {
		try {
			// Throttle: if the last attempt was at 10000 ms, a call at 15000 is skipped
			// (difference 5000) and one at 18001 passes. The timestamp is updated even when the ad
			// is not loaded yet and only a new load is requested. Since the field starts at 0, the
			// first call always passes.
			long time = System.currentTimeMillis();
			if (time - lastAdShownTime > 8000) {
				lastAdShownTime = System.currentTimeMillis();
				if (interstitialAd != null) {
					if (interstitialAd.ad.isLoaded()) {
						interstitialAd.ad.show();
					} else {
						requestInterstitialAd();
					}
				}
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * @brief Shows the dialog that suggests the new turn-off method.
	 */
	public final void showNewFeatureDialog() {
		try {
			// Saved first so that the dialog is offered only once, even if showing it fails.
			savePreference("showedNewFeature", true);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setCancelable(false);
			builder.setTitle(R.string.new_feature);
			builder.setMessage(R.string.susgesstion_new_turn_off);
			builder.setPositiveButton(android.R.string.ok, new NewFeatureOkListener(this));
			builder.setNegativeButton(android.R.string.cancel, new NewFeatureCancelListener(this));
			builder.show();
		} catch (Throwable t) {
		}
	}
	
	/**
	 * @brief Shows the uninstall confirmation dialog.
	 */
	public final void showUninstallDialog() {
		// Unlike the other dialogs, this one has no try block, so any exception reaches the
		// caller. The No button has a null listener and only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String title = getString(R.string.action_uninstall);
    	builder.setTitle(title);
    	String message = getString(R.string.dialog_uninstall_message);
    	builder.setMessage(message);
    	builder.setIcon(android.R.drawable.ic_menu_delete);
    	builder.setPositiveButton(android.R.string.yes, new UninstallConfirmListener(this));
    	builder.setNegativeButton(android.R.string.no, null);
    	builder.show();
	}
	
	/**
	 * Converts the wallpaper to a blurred copy with radius 2 and scale 0.01f, then sets it
	 * as the profile image.
	 */
	private class WallpaperBlurTask extends AsyncTask {
		/**
		 * Passed to BitmapBlurHelper.blur together with blurScale, in the order bitmap, scale,
		 * radius.
		 */
		public int blurRadius;
		public float blurScale;
		/**
		 * Read in the initializer when the task is constructed, so the background thread does not
		 * need to call getResources.
		 */
		public Resources resources;
		
		{
			blurRadius = 2;
			blurScale = 0.01f;
			resources = getResources();
		}
		
		/**
		 * @see android.os.AsyncTask#doInBackground(Object[])
		 */
		@Override
		public Object doInBackground(Object[] params) {
			// execute passes a Drawable array, so params can be cast back to it. If the wallpaper
			// is not a BitmapDrawable, the cast throws, is caught, and the unblurred drawable is
			// returned.
			Drawable drawable = ((Drawable[]) params)[0];
			if (null != drawable) {
				try {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (null != bitmap) {
						Bitmap blurBitmap = BitmapBlurHelper.blur(bitmap,
								blurScale, blurRadius);
						if (null != blurBitmap) {
							drawable = new BitmapDrawable(resources,
									blurBitmap);
						}
					}
				} catch (Throwable t) {
				}
			}
			return drawable;
		}
		
		/**
		 * @see android.os.AsyncTask#onPostExecute(Object)
		 */
		@Override
		public void onPostExecute(Object result) {
			// Runs on the main thread, so the header image can be updated here; a null result
			// leaves it unchanged.
			Drawable drawable = (Drawable) result;
			if (drawable != null) {
				try {
					if (MainActivity.this.profileImage != null) {
						MainActivity.this.profileImage.setImageDrawable(drawable);
					}
				} catch (Throwable t) {
				}
			}
		}
	}
	
	
	/**
	 * @brief Shows the interstitial ad when the language has been changed.
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the "changeLanguage" key triggers an ad, and showInterstitialAd still applies its
		// throttle.
		if ("changeLanguage".equals(key)) {
			showInterstitialAd();
		}
	}
	
	/**
	 * @brief update stuff when the activity got destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.preferences != null) {
			this.preferences.unregisterOnSharedPreferenceChangeListener(this);
		}
		// Sends the show intent one last time, so the floating button stays after the activity is
		// gone.
		if (isSwitchEnabled() && !isOverlayServiceRunning()) {
			this.showFloatingButton();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle stateOutput) {
		super.onSaveInstanceState(stateOutput);
	}
	 
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Each known item maps to a page and returns true. Unknown ids return false and open
		// nothing.
		boolean value = true;
		String link = null;
		switch (menuItem.getItemId()) {
			case R.id.nav_menu_web: {
				link = "https://blog.example";
				break;
			}
			case R.id.nav_menu_about: {
				link = "https://blog.example/2017/06/assistive-touch.html";
				break;
			}
			case R.id.nav_menu_policy: {
				link = "https://blog.example/2016/06/assistive-touch-policy.html";
				break;
			}
			default: {
				value = false;
			}
		}
		if (null != link) {
			openUrl(link);
		}
		return value;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 2 = overlay permission
		if (requestCode == 2) {
			if (needsOverlayPermission()) {
				switchCompat.setChecked(false);
				setSwitchChecked(false);
			} else {
				setSwitchChecked(true);
				showFloatingButton();
			}
		}
	}
	
	public final boolean isOverlayServiceRunning() {
		try {
			if (null != appContext) {
				ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				if (null != manager) {
					// Lists running services and matches on a class name containing
					// "OverlayService" in this app's package. Any failure counts as not running.
					List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
					for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
						if (null != runningServiceInfo) {
							String name = runningServiceInfo.service.getClassName();
							if (name.contains("OverlayService")
									&& runningServiceInfo.service.getPackageName().equals(getPackageName())) {
								return true;
							}
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}
	
	/**
	 * @brief Check if the application or the service was enabled.
	 * @return boolean
	 */
	public final boolean isSwitchEnabled() {
		try {
			// A missing key reads as true, and so does a failure such as a null preferences field.
			return preferences.getBoolean("switchEnable", true);
		} catch (Throwable t) {
		}
		return true;
	}
	
	public final boolean needsOverlayPermission() {
		// True only on API 25 (N_MR1) and later when drawing over other apps is not allowed; on
		// older versions it is always false.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1 && !Settings.canDrawOverlays(this);
	}
	
	/**
	 * @brief Saves the user preferences.
	 * @param key
	 * @param value
	 */
	public final void savePreference(String key, boolean value) {
		try {
			// A null key is skipped. If preferences is null, the failure is swallowed. apply
			// writes the value asynchronously.
			SharedPreferences.Editor editor = preferences.edit();
			if (key != null) {
				editor.putBoolean(key, value);
				editor.apply();
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * @brief Set switch checked status.
	 * @param checked
	 */
	public final void setSwitchChecked(final boolean checked) {
		try {
			// If the value changes once the listener is attached, setChecked also runs
			// EnableSwitchListener. A failure here skips storing the value.
			switchCompat.setChecked(checked);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("switchEnable", checked);
			editor.apply();
		} catch (Throwable t) {
		}
	}
	
	public final void openUrl(String url) {
		try {
			// NEW_TASK lets the browser open in its own task. If no app can handle the URL, a
			// toast is shown.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Throwable t) {
			Toast.makeText(this, R.string.application_not_found, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			// The slide-out transition is applied only after a normal back press. If anything
			// throws, super.onBackPressed is called again.
			super.onBackPressed();
			overridePendingTransition(R.anim.empty_anim, R.anim.left_to_right);
		} catch (Throwable t) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void releaseAds() {
		c.a.d.m();
	}
	
	/**
	 * @brief Opens the accessibility permission screen.
	 */
	public final void openAccessibilityPermissionScreen() {
		try {
			// Opened in a new task that stays out of recents. Failures are ignored.
			Intent intent = new Intent(MainActivity.this, AccessibilityPermissionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * @brief Add draw over apps permission for API 23+
	 */
	public final void requestOverlayPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				// The "package:" URI opens this app's own overlay permission page. The result
				// returns to onActivityResult with code 2.
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				// No NEW_TASK: a result is only delivered to an activity in the same task.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivityForResult(intent, 2);
			} catch (Throwable t) {
				Toast.makeText(this, R.string.application_not_found, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * @brief Has the overlay service show the floating button, starting the service if needed.
	 */
	public final void showFloatingButton() {
		// Uses the same target as stopOverlayService. Only the "extraStopEverything" value
		// differs between the two.
		Intent intent = new Intent(appContext, OverlayService.class);
		// A true value asks the service to show the button. Sending it to a running service
		// delivers another start command instead of starting a new instance.
		intent.putExtra("extraStopEverything", true);
		startService(intent);
	}
	
	/**
	 * @brief Has the overlay service remove the floating button and stop itself.
	 */
	public final void stopOverlayService() {
		Intent intent = new Intent(appContext, OverlayService.class);
		// The false value is the only difference from showFloatingButton's intent.
		intent.putExtra("extraStopEverything", false);
		startService(intent);
	}
	
	// get preference value
	public final boolean getBooleanPreference(String key) {
		// Missing keys, or a failure reading them, give false, so one-time flags count as not yet
		// shown.
		boolean value = false;
		try {
			value = preferences.getBoolean(key, false);
		} catch (Throwable t) {
		}
		return value;
	}
}
