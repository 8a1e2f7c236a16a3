/*
 * A settings screen for a popup menu: the user picks how many slots it has (one to nine), which
 * action fills each slot, and a background color, and the choices are kept in the default shared
 * preferences. onCreate reads the slot count and the nine action ids, shows the one
 * RelativeLayoutAnim that matches the count and paints its slots from listActionIds. onPostCreate
 * then blurs the wallpaper in a background task and wires the color bar, which onResume fills from
 * saved values. Tapping a slot opens a reused action-list dialog, the add and minus buttons step
 * the count through chooseLayout, and the save button and onPause both write the actions and the
 * color. checkActionPermission decides per action id whether a needed permission, service or
 * companion app is present, and otherwise opens the matching dialog or system request.
 */
package com.welrizo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;
import com.welrizo.customui.ColorSeekBar;
import com.welrizo.customui.ImageViewState;
import com.welrizo.customui.RelativeLayoutAnim;
import com.welrizo.receiver.TurnOffReceiver;
import com.welrizo.services.OverlayService;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AccessibilityDialogCancelListener;
import unnamed.AccessibilityDialogOkListener;
import unnamed.ActionItem;
import unnamed.ActionListAdapter;
import unnamed.ActionSelectListener;
import unnamed.AppFeatures;
import unnamed.BaseActivity;
import unnamed.BitmapBlurHelper;
import unnamed.ColorChangeListener;
import unnamed.DeviceAdminDialogCancelListener;
import unnamed.DeviceAdminDialogOkListener;
import unnamed.DownloadDialogCancelListener;
import unnamed.DownloadDialogClickListener;
import unnamed.DownloadDialogOkListener;
import unnamed.UpdateDialogCancelListener;
import unnamed.UpdateDialogClickListener;
import unnamed.UpdateDialogOkListener;

/**
 * The activity is itself the click listener, so every slot and the three buttons share one onClick
 * that tells them apart by view type and id.
 */
public class PopupMenuActivity extends BaseActivity implements View.OnClickListener {
    public String logTag = "PopupMenuActivity";
    // default popup layout type
    public static int defaultLayoutType = 6;

    /**
     * One layout per slot count: menuLayoutN holds N slot views, and setLayoutVisibility keeps
     * exactly one of the nine visible.
     */
    public RelativeLayoutAnim menuLayout1;
    public RelativeLayoutAnim menuLayout2;
    public RelativeLayoutAnim menuLayout3;
    public RelativeLayoutAnim menuLayout4;
    public RelativeLayoutAnim menuLayout5;
    public RelativeLayoutAnim menuLayout6;
    public RelativeLayoutAnim menuLayout7;
    public RelativeLayoutAnim menuLayout8;
    public RelativeLayoutAnim menuLayout9;

    public Context context;
    public PackageManager packageManager;
    public SharedPreferences preferences;
    /**
     * Slot tapped last; onClick sets it before the action dialog opens, and getSelectedIconLayout
     * returns it.
     */
    public LinearLayout selectedIconLayout;
    /**
     * Built on the first slot tap and shown again on later taps, so its list of actionItems is
     * fixed from then on.
     */
    public AlertDialog actionDialog;
    public AlertDialog accessibilityDialog;
    public AlertDialog deviceAdminDialog;
    /**
     * One field serves both the update and the download dialog in checkActionPermission, so
     * whichever is built first is the one shown later.
     */
    public AlertDialog controlCenterDialog;
    /**
     * Filled once at the end of onCreate, one entry per AppFeatures action name, and handed to the
     * dialog's adapter.
     */
    public ArrayList<ActionItem> actionItems = new ArrayList<>();
    public ComponentName adminComponent;
    public DevicePolicyManager devicePolicyManager;
    public RelativeLayout cornerLayout;
    /**
     * Stays null if the layout has no such view, and then no blur task is started.
     */
    public ImageView backgroundImage;
    public ColorSeekBar colorSeekBar;
    /**
     * Number of visible slots; the add and minus buttons only move it within 1..9.
     */
    public int layoutType = defaultLayoutType;
    // default action id of each slot
    public ArrayList<Integer> listActionIds = new ArrayList<>(Arrays.asList(8, 2, 17, 19, 7, 1,
            0, 0, 0));

    /**
     * Order matters: the nine layouts must be found before setLayoutVisibility and
     * restoreActionsForMenu use them, and listActionIds must be restored before a layout is
     * painted from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_menu);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The application context is used for services, toasts and the adapter, while dialogs are
        // built with the activity itself.
        context = getApplicationContext();
        packageManager = getPackageManager();
        preferences = PreferenceManager.getDefaultSharedPreferences(PopupMenuActivity.this);
        // This receiver component is what DevicePolicyManager is asked about for action 10, and
        // what requestDeviceAdmin asks the user to activate.
        adminComponent = new ComponentName(PopupMenuActivity.this, TurnOffReceiver.class);
        // May be null; checkActionPermission treats null the same as an inactive admin.
        devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

        menuLayout1 = findViewById(R.id.menu1);
        menuLayout2 = findViewById(R.id.menu2);
        menuLayout3 = findViewById(R.id.menu3);
        menuLayout4 = findViewById(R.id.menu4);
        menuLayout5 = findViewById(R.id.menu5);
        menuLayout6 = findViewById(R.id.menu6);
        menuLayout7 = findViewById(R.id.menu7);
        menuLayout8 = findViewById(R.id.menu8);
        menuLayout9 = findViewById(R.id.menu9);

        // These three are image views, not LinearLayouts, so onClick routes them to its id switch
        // instead of the action dialog.
        AppCompatImageView addButton = findViewById(R.id.add_button);
        AppCompatImageView minusButton = findViewById(R.id.minus_button);
        AppCompatImageView saveButton = findViewById(R.id.popup_save_button);

        // menu 1
        LinearLayout icon1 = findViewById(R.id.menu1_icon1);

        // menu 2
        LinearLayout menu2Icon1 = findViewById(R.id.menu2_icon1);
        LinearLayout menu2Icon2 = findViewById(R.id.menu2_icon2);

        // menu 3
        LinearLayout menu3Icon1 = findViewById(R.id.menu3_icon1);
        LinearLayout menu3Icon2 = findViewById(R.id.menu3_icon2);
        LinearLayout menu3Icon3 = findViewById(R.id.menu3_icon3);

        // menu 4
        LinearLayout menu4Icon1 = findViewById(R.id.menu4_icon1);
        LinearLayout menu4Icon2 = findViewById(R.id.menu4_icon2);
        LinearLayout menu4Icon3 = findViewById(R.id.menu4_icon3);
        LinearLayout menu4Icon4 = findViewById(R.id.menu4_icon4);

        // menu 5
        LinearLayout menu5Icon1 = findViewById(R.id.menu5_icon1);
        LinearLayout menu5Icon2 = findViewById(R.id.menu5_icon2);
        LinearLayout menu5Icon3 = findViewById(R.id.menu5_icon3);
        LinearLayout menu5Icon4 = findViewById(R.id.menu5_icon4);
        LinearLayout menu5Icon5 = findViewById(R.id.menu5_icon5);

        // menu 6
        LinearLayout menu6Icon1 = findViewById(R.id.menu6_icon1);
        LinearLayout menu6Icon2 = findViewById(R.id.menu6_icon2);
        LinearLayout menu6Icon3 = findViewById(R.id.menu6_icon3);
        LinearLayout menu6Icon4 = findViewById(R.id.menu6_icon4);
        LinearLayout menu6Icon5 = findViewById(R.id.menu6_icon5);
        LinearLayout menu6Icon6 = findViewById(R.id.menu6_icon6);

        // menu 7
        LinearLayout menu7Icon1 = findViewById(R.id.menu7_icon1);
        LinearLayout menu7Icon2 = findViewById(R.id.menu7_icon2);
        LinearLayout menu7Icon3 = findViewById(R.id.menu7_icon3);
        LinearLayout menu7Icon4 = findViewById(R.id.menu7_icon4);
        LinearLayout menu7Icon5 = findViewById(R.id.menu7_icon5);
        LinearLayout menu7Icon6 = findViewById(R.id.menu7_icon6);
        LinearLayout menu7Icon7 = findViewById(R.id.menu7_icon7);

        // menu 8
        LinearLayout menu8Icon1 = findViewById(R.id.menu8_icon1);
        LinearLayout menu8Icon2 = findViewById(R.id.menu8_icon2);
        LinearLayout menu8Icon3 = findViewById(R.id.menu8_icon3);
        LinearLayout menu8Icon4 = findViewById(R.id.menu8_icon4);
        LinearLayout menu8Icon5 = findViewById(R.id.menu8_icon5);
        LinearLayout menu8Icon6 = findViewById(R.id.menu8_icon6);
        LinearLayout menu8Icon7 = findViewById(R.id.menu8_icon7);
        LinearLayout menu8Icon8 = findViewById(R.id.menu8_icon8);

        // menu 9
        LinearLayout menu9Icon1 = findViewById(R.id.menu9_icon1);
        LinearLayout menu9Icon2 = findViewById(R.id.menu9_icon2);
        LinearLayout menu9Icon3 = findViewById(R.id.menu9_icon3);
        LinearLayout menu9Icon4 = findViewById(R.id.menu9_icon4);
        LinearLayout menu9Icon5 = findViewById(R.id.menu9_icon5);
        LinearLayout menu9Icon6 = findViewById(R.id.menu9_icon6);
        LinearLayout menu9Icon7 = findViewById(R.id.menu9_icon7);
        LinearLayout menu9Icon8 = findViewById(R.id.menu9_icon8);
        LinearLayout menu9Icon9 = findViewById(R.id.menu9_icon9);

        // menu 1
        icon1.setOnClickListener(this);
        // menu 2
        menu2Icon1.setOnClickListener(this);
        // Every slot shares this activity as its listener; onClick uses the view instance it
        // receives to know which slot was tapped.
        menu2Icon2.setOnClickListener(this);
        // menu 3
        menu3Icon1.setOnClickListener(this);
        menu3Icon2.setOnClickListener(this);
        menu3Icon3.setOnClickListener(this);
        // menu 4
        menu4Icon1.setOnClickListener(this);
        menu4Icon2.setOnClickListener(this);
        menu4Icon3.setOnClickListener(this);
        menu4Icon4.setOnClickListener(this);
        // menu 5
        menu5Icon1.setOnClickListener(this);
        menu5Icon2.setOnClickListener(this);
        menu5Icon3.setOnClickListener(this);
        menu5Icon4.setOnClickListener(this);
        menu5Icon5.setOnClickListener(this);
        // menu 6
        menu6Icon1.setOnClickListener(this);
        menu6Icon2.setOnClickListener(this);
        menu6Icon3.setOnClickListener(this);
        menu6Icon4.setOnClickListener(this);
        menu6Icon5.setOnClickListener(this);
        menu6Icon6.setOnClickListener(this);
        // menu 7
        menu7Icon1.setOnClickListener(this);
        menu7Icon2.setOnClickListener(this);
        menu7Icon3.setOnClickListener(this);
        menu7Icon4.setOnClickListener(this);
        menu7Icon5.setOnClickListener(this);
        menu7Icon6.setOnClickListener(this);
        menu7Icon7.setOnClickListener(this);
        // menu 8
        menu8Icon1.setOnClickListener(this);
        menu8Icon2.setOnClickListener(this);
        menu8Icon3.setOnClickListener(this);
        menu8Icon4.setOnClickListener(this);
        menu8Icon5.setOnClickListener(this);
        menu8Icon6.setOnClickListener(this);
        menu8Icon7.setOnClickListener(this);
        menu8Icon8.setOnClickListener(this);
        // menu9
        menu9Icon1.setOnClickListener(this);
        menu9Icon2.setOnClickListener(this);
        menu9Icon3.setOnClickListener(this);
        menu9Icon4.setOnClickListener(this);
        menu9Icon5.setOnClickListener(this);
        menu9Icon6.setOnClickListener(this);
        menu9Icon7.setOnClickListener(this);
        menu9Icon8.setOnClickListener(this);
        menu9Icon9.setOnClickListener(this);
       
        // other view
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // get layout type
        try {
            // A missing key yields 0, which no layout uses. An exception anywhere in this block is
            // swallowed, leaving the layouts as the XML declares them.
            layoutType = preferences.getInt("layout_type", 0);
            // This runs while layoutType may still be 0 from a missing preference; then nothing
            // was saved, so no entry is restored and the built-in defaults stay. The fallback to
            // defaultLayoutType comes after this call.
            restoreListActions(layoutType);
            if (layoutType == 0) {
                layoutType = defaultLayoutType;
            }
            // The first show is not animated, unlike chooseLayout, which animates.
            setLayoutVisibility(layoutType, false);
            // This is the same dispatch as chooseLayout: it paints the slots of the shown layout
            // from listActionIds.
            switch (layoutType) {
                case 1:
                    restoreActionsForMenu(menuLayout1);
                    break;
                case 2:
                    restoreActionsForMenu(menuLayout2);
                    break;
                case 3:
                    restoreActionsForMenu(menuLayout3);
                    break;
                case 4:
                    restoreActionsForMenu(menuLayout4);
                    break;
                case 5:
                    restoreActionsForMenu(menuLayout5);
                    break;
                case 6:
                    restoreActionsForMenu(menuLayout6);
                    break;
                case 7:
                    restoreActionsForMenu(menuLayout7);
                    break;
                case 8:
                    restoreActionsForMenu(menuLayout8);
                    break;
                case 9:
                    restoreActionsForMenu(menuLayout9);
                    break;
            }
        } catch (Throwable e) {
        }

        // Each ActionItem carries its loop index as its id. Skipping 22 below Lollipop shifts the
        // list positions after it, but every id still equals its index in the AppFeatures lists.
        for (int i = 0; i < AppFeatures.actionNames.size(); i++) {
            // action 22 is not offered below Lollipop
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && i == 22) {
                continue;
            }
            actionItems.add(new ActionItem(i,
                    getString(AppFeatures.actionNames.get(i)),
                    AppFeatures.actionIcons.get(i)));
        }
    }

    /**
     * This runs after onStart and before onResume, so cornerLayout and colorSeekBar are set by the
     * time onResume reads them.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        backgroundImage = findViewById(R.id.popup_menu_activity_background);
        if (backgroundImage != null) {
            try {
                // Blurring runs off the main thread; any exception while getting the wallpaper
                // leaves the background view as the layout defines it.
                Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
                BlurWallpaperTask blurWallpaperTask = new BlurWallpaperTask();
                blurWallpaperTask.execute(drawable);
            } catch (Throwable e) {
                // keep the default background
            }
        }
        cornerLayout = findViewById(R.id.popup_menu_corner_layout);
        // saveChooseColor later reads the color and both bar positions from this bar.
        colorSeekBar = findViewById(R.id.popup_menu_color_picker);
        colorSeekBar.setOnColorChangeListener(new ColorChangeListener(PopupMenuActivity.this));
    }

    /**
     * Turns the wallpaper drawable into a blurred BitmapDrawable on a worker thread, then sets the
     * result on backgroundImage on the main thread.
     */
    private class BlurWallpaperTask extends AsyncTask<Drawable, Void, Drawable> {
        private int blurRadius = 2;
        private float blurScale = 0.01f;
        /**
         * The Resources are taken when the task is created on the main thread, and the worker
         * builds its new BitmapDrawable against them.
         */
        private Resources resources = getResources();

        @Override
        protected Drawable doInBackground(Drawable... drawables) {
            // The input comes back unchanged whenever blurring is not possible: a null drawable, a
            // drawable that is not a BitmapDrawable (the cast throws and is caught), a null bitmap
            // or a null blur result.
            Drawable resultDrawable = drawables[0];
            try {
                if (resultDrawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) resultDrawable).getBitmap();
                    if (bitmap != null) {
                        Bitmap blurredBitmap = BitmapBlurHelper.blur(bitmap, blurScale, blurRadius);
                        if (blurredBitmap != null) {
                            resultDrawable = new BitmapDrawable(resources, blurredBitmap);
                        }
                    }
                }
            } catch (Throwable e) {
                // fall back to the unblurred wallpaper
            }
            return resultDrawable;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            try {
                // A null result clears the image; that happens when the wallpaper drawable itself
                // was null.
                backgroundImage.setImageDrawable(drawable);
            } catch (Throwable e) {
                // background stays unchanged
            }
        }
    }

    /**
     * mutate gives the drawable its own state, so recoloring the corner background does not change
     * other views that share the same drawable resource. A null drawable, or any other drawable
     * type, is left unchanged.
     */
    public void applyBackgroundColor(int color, Drawable drawable) {
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable.mutate()).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable.mutate()).setColor(color);
        }
    }

    @Override
    public void onClick(View view) {
        // Slots are the only LinearLayouts given this listener in onCreate, so the instanceof test
        // separates slot taps from the three buttons.
        if (view != null) {
            if (view instanceof LinearLayout) {
                selectedIconLayout = (LinearLayout) view;
                // The dialog is built on first use and then kept. If inflating its layout returns
                // null, nothing is shown and the next tap tries again.
                if (actionDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogAnimation);
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                    @SuppressLint("InflateParams") View layout = layoutInflaterAndroid.inflate(R.layout.application_list, null);
                    if (layout != null) {
                        ActionListAdapter adapter = new ActionListAdapter(context, actionItems);
                        // The adapter reports a pick through ActionSelectListener, which is given
                        // this activity.
                        adapter.selectListener = new ActionSelectListener(PopupMenuActivity.this);
                        RecyclerView recyclerView = layout.findViewById(R.id.list_action);
                        if (recyclerView != null) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            recyclerView.setAdapter(adapter);
                        }
                        // use the list as the dialog's custom view
                        builder.setView(layout);
                        builder.setTitle(R.string.choose_action);
                        actionDialog = builder.show();
                    }
                } else {
                    actionDialog.show();
                }
            } else {
                switch (view.getId()) {
                    case R.id.add_button:
                        // Add stops at 9 slots and minus stops at 1, so a tap at a bound does
                        // nothing; at 9, for example, add leaves both layoutType and the screen as
                        // they are.
                        if (layoutType < 9) {
                            layoutType++;
                            chooseLayout(layoutType);
                        }
                        break;
                    case R.id.minus_button:
                        if (layoutType > 1) {
                            layoutType--;
                            chooseLayout(layoutType);
                        }
                        break;
                    case R.id.popup_save_button:
                        // The message comes first, then the same two writes that onPause makes.
                        AppFeatures.showMessage(PopupMenuActivity.this, R.string.saving);
                        saveActions();
                        saveChooseColor();
                        break;
                }
            }
        }
    }

    /**
     * Shows the layout for the given type with animation and repaints its slots from
     * listActionIds; a type outside 1..9 changes nothing. Unlike the same dispatch in onCreate,
     * exceptions from restoreActionsForMenu are not caught here.
     */
    public final void chooseLayout(int type) {
        setLayoutVisibility(type, true);
        switch (type) {
            case 1:
                restoreActionsForMenu(menuLayout1);
                break;
            case 2:
                restoreActionsForMenu(menuLayout2);
                break;
            case 3:
                restoreActionsForMenu(menuLayout3);
                break;
            case 4:
                restoreActionsForMenu(menuLayout4);
                break;
            case 5:
                restoreActionsForMenu(menuLayout5);
                break;
            case 6:
                restoreActionsForMenu(menuLayout6);
                break;
            case 7:
                restoreActionsForMenu(menuLayout7);
                break;
            case 8:
                restoreActionsForMenu(menuLayout8);
                break;
            case 9:
                restoreActionsForMenu(menuLayout9);
                break;
        }
    }

    /**
     * All nine layouts get the same animate flag before any visibility change is made.
     */
    public final void setLayoutVisibility(int layoutType, boolean animate) {
        menuLayout1.setEnableAnimation(animate);
        menuLayout2.setEnableAnimation(animate);
        menuLayout3.setEnableAnimation(animate);
        menuLayout4.setEnableAnimation(animate);
        menuLayout5.setEnableAnimation(animate);
        menuLayout6.setEnableAnimation(animate);
        menuLayout7.setEnableAnimation(animate);
        menuLayout8.setEnableAnimation(animate);
        menuLayout9.setEnableAnimation(animate);

        // Exactly one layout becomes VISIBLE and the other eight GONE, so hidden layouts take no
        // space; for example, 4 shows menuLayout4 only. Any other value leaves visibility as it
        // was.
        switch (layoutType) {
            case 1:
                menuLayout1.setVisibility(View.VISIBLE);
                menuLayout2.setVisibility(View.GONE);
                menuLayout3.setVisibility(View.GONE);
                menuLayout4.setVisibility(View.GONE);
                menuLayout5.setVisibility(View.GONE);
                menuLayout6.setVisibility(View.GONE);
                menuLayout7.setVisibility(View.GONE);
                menuLayout8.setVisibility(View.GONE);
                menuLayout9.setVisibility(View.GONE);
                break;
            case 2:
                menuLayout1.setVisibility(View.GONE);
                menuLayout2.setVisibility(View.VISIBLE);
                menuLayout3.setVisibility(View.GONE);
                menuLayout4.setVisibility(View.GONE);
                menuLayout5.setVisibility(View.GONE);
                menuLayout6.setVisibility(View.GONE);
                menuLayout7.setVisibility(View.GONE);
                menuLayout8.setVisibility(View.GONE);
                menuLayout9.setVisibility(View.GONE);
                break;
            case 3:
                menuLayout1.setVisibility(View.GONE);
                menuLayout2.setVisibility(View.GONE);
                menuLayout3.setVisibility(View.VISIBLE);
                menuLayout4.setVisibility(View.GONE);
                menuLayout5.setVisibility(View.GONE);
                menuLayout6.setVisibility(View.GONE);
                menuLayout7.setVisibility(View.GONE);
                menuLayout8.setVisibility(View.GONE);
                menuLayout9.setVisibility(View.GONE);
                break;
            case 4:
                menuLayout1.setVisibility(View.GONE);
                menuLayout2.setVisibility(View.GONE);
                menuLayout3.setVisibility(View.GONE);
                menuLayout4.setVisibility(View.VISIBLE);
                menuLayout5.setVisibility(View.GONE);
                menuLayout6.setVisibility(View.GONE);
                menuLayout7.setVisibility(View.GONE);
                menuLayout8.setVisibility(View.GONE);
                menuLayout9.setVisibility(View.GONE);
                break;
            case 5:
                menuLayout1.setVisibility(View.GONE);
                menuLayout2.setVisibility(View.GONE);
                menuLayout3.setVisibility(View.GONE);
                menuLayout4.setVisibility(View.GONE);
                menuLayout5.setVisibility(View.VISIBLE);
                menuLayout6.setVisibility(View.GONE);
                menuLayout7.setVisibility(View.GONE);
                menuLayout8.setVisibility(View.GONE);
                menuLayout9.setVisibility(View.GONE);
                break;
            case 6:
                menuLayout1.setVisibility(View.GONE);
                menuLayout2.setVisibility(View.GONE);
                menuLayout3.setVisibility(View.GONE);
                menuLayout4.setVisibility(View.GONE);
                menuLayout5.setVisibility(View.GONE);
                menuLayout6.setVisibility(View.VISIBLE);
                menuLayout7.setVisibility(View.GONE);
                menuLayout8.setVisibility(View.GONE);
                menuLayout9.setVisibility(View.GONE);
                break;
            case 7:
                menuLayout1.setVisibility(View.GONE);
                menuLayout2.setVisibility(View.GONE);
                menuLayout3.setVisibility(View.GONE);
                menuLayout4.setVisibility(View.GONE);
                menuLayout5.setVisibility(View.GONE);
                menuLayout6.setVisibility(View.GONE);
                menuLayout7.setVisibility(View.VISIBLE);
                menuLayout8.setVisibility(View.GONE);
                menuLayout9.setVisibility(View.GONE);
                break;
            case 8:
                menuLayout1.setVisibility(View.GONE);
                menuLayout2.setVisibility(View.GONE);
                menuLayout3.setVisibility(View.GONE);
                menuLayout4.setVisibility(View.GONE);
                menuLayout5.setVisibility(View.GONE);
                menuLayout6.setVisibility(View.GONE);
                menuLayout7.setVisibility(View.GONE);
                menuLayout8.setVisibility(View.VISIBLE);
                menuLayout9.setVisibility(View.GONE);
                break;
            case 9:
                menuLayout1.setVisibility(View.GONE);
                menuLayout2.setVisibility(View.GONE);
                menuLayout3.setVisibility(View.GONE);
                menuLayout4.setVisibility(View.GONE);
                menuLayout5.setVisibility(View.GONE);
                menuLayout6.setVisibility(View.GONE);
                menuLayout7.setVisibility(View.GONE);
                menuLayout8.setVisibility(View.GONE);
                menuLayout9.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each direct LinearLayout child is one slot, and its tag, parsed as an integer, indexes
     * listActionIds; a slot without a tag uses index 0. Inside a slot, ImageViewState children get
     * the action's icon and TextView children its name. For example, a slot tagged 2 with the
     * default list reads 17 and shows actionIcons.get(17) and actionNames.get(17).
     */
    public final void restoreActionsForMenu(RelativeLayoutAnim layoutAnim) {
        if (layoutAnim != null) {
            View child;
            View slotChild;
            ImageViewState imageView;
            TextView textView;
            int linearCount = layoutAnim.getChildCount();
            for (int i = 0; i < linearCount; i++) {
                child = layoutAnim.getChildAt(i);
                if (child != null) {
                    if (child instanceof LinearLayout) {
                        LinearLayout slot = (LinearLayout) child;
                        int actionCount = slot.getChildCount();
                        int tag = 0;
                        if (child.getTag() != null) {
                            // A tag that is not an integer throws NumberFormatException, and a tag
                            // of 9 or more throws IndexOutOfBoundsException; neither is caught in
                            // this method.
                            tag = Integer.parseInt(child.getTag().toString());
                        }
                        for (int j = 0; j < actionCount; j++) {
                            // set icon and title of the action stored for this slot
                            int actionId = 0;
                            if (listActionIds != null) {
                                // The id depends only on the slot's tag, so every child in the
                                // slot reads the same value.
                                actionId = listActionIds.get(tag);
                            }
                            slotChild = slot.getChildAt(j);
                            if (slotChild != null) {
                                if (slotChild instanceof ImageViewState) {
                                    imageView = (ImageViewState) slotChild;
                                    // Id 0 marks an empty slot, and then the icon keeps whatever
                                    // image it already had.
                                    if (actionId != 0) {
                                        imageView.setImageResource(AppFeatures.actionIcons.get(actionId));
                                    }
                                }
                            }

                            // The same child is fetched again for the text check, so one view is
                            // handled by each check it matches.
                            slotChild = slot.getChildAt(j);
                            if (slotChild != null) {
                                if (slotChild instanceof TextView) {
                                    textView = (TextView) slotChild;
                                    if (actionId != 0) {
                                        // A slot that was emptied earlier has to be made visible
                                        // again once it holds an action; an empty slot's text
                                        // turns INVISIBLE and so keeps its space.
                                        slotChild.setVisibility(View.VISIBLE);
                                        textView.setText(AppFeatures.actionNames.get(actionId));
                                    } else {
                                        slotChild.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the layout type and the ids of all slots. The two values are written with separate
     * apply calls, so the slotChild type is still stored when joining the list fails.
     */
    public final void saveActions() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            // The layout type goes out first and in its own apply, so it is saved even when
            // listActionIds is null.
            editor.putInt("layout_type", layoutType);
            editor.apply();
            if (listActionIds != null) {
                try {
                    // The ids are joined into one string with the three-character separator that
                    // restoreListActions splits on, so both literals must stay the same. The
                    // default list gives the nine numbers 8, 2, 17, 19, 7, 1, 0, 0, 0 between
                    // separators.
                    Integer listAction[] = new Integer[listActionIds.size()];
                    listAction = listActionIds.toArray(listAction);
                    preferences.edit().putString("action_choose",
                            TextUtils.join("\u201a\u2017\u201a", listAction)).apply();
                } catch (Throwable e) {
                    // list is not saved
                }
            }
        } catch (Throwable e) {
            // nothing is saved
        }
    }

    /**
     * Each time the screen returns, this reapplies the saved color to the corner background and
     * moves both bars to their saved positions. The three defaults apply while nothing has been
     * saved, and the keys match those written by saveChooseColor.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (colorSeekBar != null) {
                if (cornerLayout != null) {
                    Drawable drawable = cornerLayout.getBackground();
                    applyBackgroundColor(preferences.getInt("popup_color", 0xE6020100), drawable);
                    colorSeekBar.setColorBarPosition(preferences.getInt("popup_color_position", 230));
                    colorSeekBar.setAlphaBarPosition(preferences.getInt("popup_alpha_position", 25));
                }
            }
        } catch (Throwable e) {
            // keep the current color
        }
    }

    /**
     * Because saving happens here, leaving the screen by any route keeps the layout, the slot
     * actions and the color without pressing the save button.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveActions();
        saveChooseColor();
    }

    /**
     * The color and both positions go through one editor and one apply, so they are written
     * together. Nothing is written before onPostCreate has found the bar.
     */
    public final void saveChooseColor() {
        try {
            if (colorSeekBar != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("popup_color", colorSeekBar.getColor());
                editor.putInt("popup_color_position", colorSeekBar.getColorBarPosition());
                editor.putInt("popup_alpha_position", colorSeekBar.getAlphaBarPosition());
                editor.apply();
            }
        } catch (Throwable e) {
            // color is not saved
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation uses the same exit animation as onBackPressed.
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.empty_anim, R.anim.left_to_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runtime permissions exist only from Marshmallow on; below it a declared permission is
     * granted at install, so this returns true.
     */
    public final boolean hasCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Request code 0 is the one used by the camera request in checkActionPermission. The grant
        // result itself is not read here; if AppFeatures reports the service enabled,
        // OverlayService is sent extraStopEverything true.
        if (requestCode == 0) {
            if (AppFeatures.isServiceEnabled(context)) {
                Intent intent = new Intent(context, OverlayService.class);
                intent.putExtra("extraStopEverything", true);
                startService(intent);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Below Marshmallow there is no separate grant, so writing settings counts as allowed.
     */
    public final boolean canWriteSettings() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Settings.System.canWrite(context);
    }

    /**
     * Only opens the system page for this package and returns without waiting.
     * checkActionPermission therefore reports false, and a later check sees what the user chose.
     */
    public final void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                try {
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
                } catch (Throwable e) {
                    Toast.makeText(context, R.string.application_not_found,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.empty_anim, R.anim.left_to_right);
    }

    // checks the permission an action needs and asks for it when missing
    public static boolean checkActionPermission(PopupMenuActivity activity, int actionId) {
        // Returns true when the action can run now. Otherwise it opens the matching dialog,
        // settings page or permission request and returns false without waiting for the user. Ids
        // 3 and 8 need the accessibility service, 6, 11, 18 and 21 the write-settings grant, 9 the
        // camera, 10 the accessibility service or an active device admin, and 19 the companion
        // app; any other id needs nothing.
        switch (actionId) {
            case 3:
            case 8:
                if (!AppFeatures.isAccessibilityServiceEnabled(activity.context)) {
                    activity.showAccessibilityDialog();
                    return false;
                }
                return true;
            case 6:
            case 11:
            case 18:
            case 21:
                if (!activity.canWriteSettings()) {
                    activity.requestWriteSettings();
                    return false;
                }
                return true;
            case 9:
                if (!activity.hasCameraPermission()) {
                    if (!activity.hasCameraPermission()) {
                        // stop the overlay service before asking for the camera
                        AppFeatures.setServiceEnabled(activity.context, false);
                        // With the service flag cleared just above, OverlayService is sent
                        // extraStopEverything false before the camera request. Code 0 brings the
                        // answer to onRequestPermissionsResult.
                        Intent intent = new Intent(activity.context, OverlayService.class);
                        intent.putExtra("extraStopEverything", false);
                        activity.startService(intent);
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA}, 0);
                    }
                    return false;
                }
                return true;
            case 10:
                // When useAccessibilityLock is set, locking depends on the accessibility service
                // alone and device admin is not checked.
                if (AppFeatures.useAccessibilityLock) {
                    if (!AppFeatures.isAccessibilityServiceEnabled(activity.context)) {
                        activity.showAccessibilityDialog();
                        return false;
                    }
                    return true;
                }
                DevicePolicyManager policyManager = activity.devicePolicyManager;
                // A missing DevicePolicyManager counts as no active admin. The explanation dialog
                // is built once and reused on later calls.
                if (policyManager == null || !policyManager.isAdminActive(activity.adminComponent)) {
                    if (activity.deviceAdminDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.need_permission);
                        builder.setMessage(R.string.device_management_explanation_dialog);
                        builder.setPositiveButton(android.R.string.ok,
                                new DeviceAdminDialogOkListener(activity));
                        builder.setNegativeButton(android.R.string.cancel,
                                new DeviceAdminDialogCancelListener(activity));
                        activity.deviceAdminDialog = builder.create();
                    }
                    activity.deviceAdminDialog.show();
                    return false;
                }
                return true;
            case 19:
                boolean installed = false;
                try {
                    // getPackageInfo throws when the package is absent, and that leaves installed
                    // false.
                    installed = activity.packageManager.getPackageInfo("com.welrizo.controlcenter", 0)
                            .packageName.equals("com.welrizo.controlcenter");
                } catch (Throwable e) {
                    // not installed
                }
                if (installed) {
                    boolean upToDate;
                    try {
                        // Version codes from 23 on count as current. If reading the version fails,
                        // the app is treated as current and the action is allowed.
                        upToDate = activity.packageManager
                                .getPackageInfo("com.welrizo.controlcenter", 0).versionCode >= 23;
                    } catch (Throwable e) {
                        upToDate = true;
                    }
                    if (upToDate) {
                        return true;
                    }
                    // If the download dialog was built earlier, while the app was missing, that
                    // dialog is the one shown here, because both variants share
                    // controlCenterDialog.
                    if (activity.controlCenterDialog == null) {
                        @SuppressLint("InflateParams") View view = activity.getLayoutInflater()
                                .inflate(R.layout.control_center_dialog, null);
                        view.setOnClickListener(new UpdateDialogClickListener(activity));
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.update);
                        builder.setMessage(R.string.update_control_center);
                        builder.setView(view);
                        builder.setPositiveButton(android.R.string.ok,
                                new UpdateDialogOkListener(activity));
                        builder.setNegativeButton(android.R.string.cancel,
                                new UpdateDialogCancelListener(activity));
                        activity.controlCenterDialog = builder.create();
                    }
                    activity.controlCenterDialog.show();
                    return false;
                }
                // This is reached only when the companion app is not installed.
                if (activity.controlCenterDialog == null) {
                    @SuppressLint("InflateParams") View view = activity.getLayoutInflater()
                            .inflate(R.layout.control_center_dialog, null);
                    view.setOnClickListener(new DownloadDialogClickListener(activity));
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.download);
                    builder.setMessage(R.string.download_control_center);
                    builder.setView(view);
                    builder.setPositiveButton(android.R.string.ok,
                            new DownloadDialogOkListener(activity));
                    builder.setNegativeButton(android.R.string.cancel,
                            new DownloadDialogCancelListener(activity));
                    activity.controlCenterDialog = builder.create();
                }
                activity.controlCenterDialog.show();
                return false;
            default:
                return true;
        }
    }

    /**
     * Shows the dialog that asks the user to enable the accessibility service. With setCancelable(false),
     * back and taps outside do not close it, so the user has to choose one of the two
     * buttons.
     */
    public final void showAccessibilityDialog() {
        try {
            @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.accessibility_dialog_view, null);
            AlertDialog.Builder builder = new AlertDialog
                    .Builder(this, R.style.MyAlertDialogStyle);
            builder.setCancelable(false);
            builder.setTitle(R.string.acc_dialog_title);
            builder.setView(view);
            builder.setPositiveButton(android.R.string.ok,
                    new AccessibilityDialogOkListener(this));
            builder.setNegativeButton(android.R.string.cancel,
                    new AccessibilityDialogCancelListener(this));
            // A builder is made on every call, but only the first created dialog is kept, and
            // later calls show that same dialog.
            if (accessibilityDialog == null) {
                accessibilityDialog = builder.create();
            }
            if (accessibilityDialog != null) {
                accessibilityDialog.show();
            }
        } catch (Throwable e) {
            // This is the path taken when the dialog cannot be built or shown: a toast explains,
            // and the accessibility settings open directly.
            Toast.makeText(this, R.string.acc_dialog_summary, Toast.LENGTH_LONG).show();
            try {
                startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 0);
            } catch (Throwable ex) {
                Toast.makeText(context, R.string.application_not_found,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the system screen that activates adminComponent and shows the explanation string
     * there; if starting it throws, a toast appears instead.
     */
    public static void requestDeviceAdmin(PopupMenuActivity activity) {
        try {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, activity.adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getResources()
                    .getString(R.string.device_management_explanation));
            activity.startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(activity,
                    R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the store app's market URI first and, only on ActivityNotFoundException, the web store
     * page. NEW_TASK is required because the start goes through the application context rather
     * than the activity.
     */
    public static void openControlCenterMarket(PopupMenuActivity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.welrizo.controlcenter"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.welrizo.controlcenter"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.context.startActivity(intent);
            } catch (Throwable e) {
                Toast.makeText(activity.context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fills all nine ids from the joined string that saveActions writes. When there is no usable
     * list, only the first layoutType ids are reloaded from the per-slot keys.
     */
    public final void restoreListActions(int layoutType) {
        try {
            // An empty stored string splits to an empty array, which also falls back to the
            // per-slot keys.
            String listAction = preferences.getString("action_choose",
                    null);
            String[] splitList = TextUtils.split(listAction, "\u201a\u2017\u201a");
            if (splitList == null || splitList.length == 0) {
                restoreActionsFromPrefs(layoutType);
                return;
            }
            // Every slot is read, also those hidden by a smaller layout, so a later save keeps
            // them. If the stored list has fewer parts than slots, or a part is not an integer,
            // the exception lands in the catch and the slots of the chosen layout are reloaded
            // from the per-slot keys instead.
            for (int i = 0; i < listActionIds.size(); i++) {
                // Parts beyond the ninth are ignored. Entries set before a failure stay unless the
                // fallback rewrites them: with six parts and layoutType 3, ids 0..5 come from the
                // string, ids 0..2 are then replaced by action_0..action_2, and ids 6..8 keep
                // their earlier values.
                listActionIds.set(i, Integer.parseInt(splitList[i]));
            }
        } catch (Throwable e) {
            restoreActionsFromPrefs(layoutType);
        }
    }

    /**
     * Reads action_0 up to action_(layoutType-1), using 0 (empty slot) for a missing key;
     * layoutType 0 reads nothing. A layoutType above 9 runs past the list's end, and the exception
     * is caught with the first nine values kept.
     */
    @SuppressWarnings("all")
    public final void restoreActionsFromPrefs(int layoutType) {
        try {
            for (int i = 0; i < layoutType; i++) {
                int actionId = preferences.getInt("action_" + i, 0);
                listActionIds.set(i, actionId);
            }
        } catch (Throwable e) {
            // keep the remaining defaults
        }
    }

    // static accessors
    public static RelativeLayout getCornerLayout(PopupMenuActivity activity) {
        return activity.cornerLayout;
    }

    /**
     * Stores the dialog on the activity and returns it, so a caller can assign and use it in one
     * expression.
     */
    public static AlertDialog setAccessibilityDialog(PopupMenuActivity activity, AlertDialog dialog) {
        activity.accessibilityDialog = dialog;
        return dialog;
    }

    public static String getLogTag(PopupMenuActivity activity) {
        return activity.logTag;
    }

    public static LinearLayout getSelectedIconLayout(PopupMenuActivity activity) {
        return activity.selectedIconLayout;
    }

    public static ArrayList<Integer> getListActionIds(PopupMenuActivity activity) {
        // Returns the list itself rather than a copy, so whatever a caller changes is what
        // restoreActionsForMenu paints and saveActions writes.
        return activity.listActionIds;
    }

    public static AlertDialog getActionDialog(PopupMenuActivity activity) {
        return activity.actionDialog;
    }

    public static ImageView getBackgroundImage(PopupMenuActivity activity) {
        return activity.backgroundImage;
    }

    public static Context getContext(PopupMenuActivity activity) {
        return activity.context;
    }

    public static AlertDialog getAccessibilityDialog(PopupMenuActivity activity) {
        return activity.accessibilityDialog;
    }

}
