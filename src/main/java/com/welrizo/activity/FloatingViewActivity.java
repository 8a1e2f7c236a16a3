/*
 * Lets the user pick the size and color of a floating icon, previews the color on the icon, and
 * shows a blurred copy of the home wallpaper behind the screen. The screen loads stored values
 * into its views in onResume and writes them back in saveFloatingSettings, which runs on every
 * pause. After each save it starts OverlayService with a flag extra. In onPostCreate the wallpaper
 * goes to a background task for blurring, and the size bar, color bar and save button get listener
 * objects that each receive this activity.
 */
package com.welrizo.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.ImageView;

import com.welrizo.assistivetouch.R;
import com.welrizo.customui.ColorSeekBar;
import com.welrizo.services.OverlayService;

import unnamed.BitmapBlurHelper;
import unnamed.BaseActivity;
import unnamed.FloatingIconColorListener;
import unnamed.FloatingSaveListener;
import unnamed.FloatingSizeListener;

public class FloatingViewActivity extends BaseActivity {
    public String             logTag             = "FloatingViewActivity";
    /**
     * Default shared preferences; onResume reads and saveFloatingSettings writes the same four
     * keys here.
     */
    public SharedPreferences  sp                 = null;

    public Context            context            = null;

    public ColorSeekBar       viewColor          = null;

    public ImageView          viewIcon           = null;

    public ImageView          backgroundImageView = null;

    public AppCompatSeekBar    viewSize           = null;

    public AppCompatImageView  viewSave           = null;

    /**
     * These static accessors take the activity as an argument and hand back its fields or run its
     * save. The listener objects built in onPostCreate are constructed with this activity.
     */
    public static String getLogTag(FloatingViewActivity activity) {
        return activity.logTag;
    }

    public static ImageView getIconView(FloatingViewActivity activity) {
        return activity.viewIcon;
    }

    public static void saveSettings(FloatingViewActivity activity) {
        activity.saveFloatingSettings();
    }

    public static ImageView getBackgroundView(FloatingViewActivity activity) {
        return activity.backgroundImageView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_view);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = getApplicationContext();

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        // This is looked up again in onPostCreate, which is the lookup the wallpaper task depends
        // on.
        backgroundImageView = (ImageView) findViewById(R.id.floating_activity_background);
        viewIcon = (ImageView) findViewById(R.id.icon_floating_view);
        viewSize = (AppCompatSeekBar) findViewById(R.id.change_floating_size);
        viewColor = (ColorSeekBar) findViewById(R.id.floating_color_picker);
        viewSave = (AppCompatImageView) findViewById(R.id.floating_save_button);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going up runs the same slide-out animation pair as onBackPressed, so both ways
                // of leaving look alike.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.empty_anim, R.anim.left_to_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.empty_anim, R.anim.left_to_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps changes even if the save button is never pressed.
        saveFloatingSettings();
    }

    /**
     * Writes the size progress, chosen color, color bar position and alpha bar position, then
     * tells the overlay service to refresh. The preference writes are skipped when either view is
     * null, but the service intent is still sent.
     */
    public final void saveFloatingSettings() {
        try {
            if ((viewColor != null) && (viewSize != null)) {
                final SharedPreferences.Editor editor = sp.edit();

                editor.putInt("floating_size_choice", viewSize.getProgress());
                editor.apply();

                editor.putInt("floating_color_choice", viewColor.getColor());
                editor.apply();

                editor.putInt("floating_color_position", viewColor.getColorBarPosition());
                editor.apply();

                editor.putInt("floating_alpha_position", viewColor.getAlphaBarPosition());
                editor.apply();
            }
        } catch (Throwable th) {
            // ignored, the service is notified anyway
        }
        // The intent carries only the boolean extra. The values themselves travel through the
        // preferences written above.
        final Intent intent = new Intent(context, OverlayService.class);
        intent.putExtra("extraChangeFloatingSizeColor", true);
        startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if ((viewColor != null) && (viewIcon != null) && (viewSize != null)) {
                // With no stored values the defaults apply: size progress 60, color bar position
                // 226 and alpha position 50.
                viewSize.setProgress(sp.getInt("floating_size_choice", 60));

                // The stored color is painted straight into the icon's background drawable, so the
                // preview matches before the color bar is touched.
                setBackgroundColorAndRetainShape(sp.getInt("floating_color_choice", 0xE6020100), viewIcon.getBackground());

                viewColor.setColorBarPosition(sp.getInt("floating_color_position", 226));
                viewColor.setAlphaBarPosition(sp.getInt("floating_alpha_position", 50));
            }
        } catch (Throwable th) {
            // ignored, the defaults of the views stay
        }
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        backgroundImageView = (ImageView) findViewById(R.id.floating_activity_background);
        if (backgroundImageView != null) {
            try {
                // The wallpaper is read on the main thread, but the blurring is left to
                // WallpaperBlurTask so the screen is not held up.
                final Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
                final WallpaperBlurTask task = new WallpaperBlurTask();
                task.execute(drawable);
            } catch (Throwable th) {
                // ignored, no wallpaper background is shown
            }
        }

        // These listeners are attached only after onCreate has looked up the views they are set
        // on.
        viewSize.setOnSeekBarChangeListener(new FloatingSizeListener(this));
        viewColor.setOnColorChangeListener(new FloatingIconColorListener(this));
        viewSave.setOnClickListener(new FloatingSaveListener(this));
    }

    /**
     * Scales by the screen's horizontal dpi over the 160 dpi baseline. For example, with xdpi 320
     * and dp 24, the result is round(24 × 2) = 48 pixels.
     */
    public int toPixels(final int dp) {
        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Recolors a background according to its drawable type while keeping its shape. mutate() gives
     * this drawable its own state, so other views built from the same resource keep their color.
     * Drawable types not listed here are left unchanged.
     */
    public void setBackgroundColorAndRetainShape(final int color, Drawable background) {
        try {
            if (background instanceof ShapeDrawable) {
                final ShapeDrawable shapeDrawable = (ShapeDrawable) background.mutate();
                shapeDrawable.getPaint().setColor(color);
            } else if (background instanceof GradientDrawable) {
                final GradientDrawable gradientDrawable = (GradientDrawable) background.mutate();
                gradientDrawable.setColor(color);
            } else if (background instanceof ColorDrawable) {
                final ColorDrawable colorDrawable = (ColorDrawable) background.mutate();
                colorDrawable.setColor(color);
            } else if (background instanceof LayerDrawable) {
                final LayerDrawable layerDrawable = (LayerDrawable) background;
                // For a layered background, only the layer with id background_color is recolored.
                // That layer must be a GradientDrawable; otherwise the cast throws and the catch
                // leaves the colors as they were.
                final GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.background_color);
                final GradientDrawable mutatedGradientDrawable = (GradientDrawable) gradientDrawable.mutate();
                mutatedGradientDrawable.setColor(color);
            }
        } catch (Throwable th) {
            // ignored, the background keeps its color
        }
    }

    /**
     * Blurs the wallpaper off the main thread and puts the result into backgroundImageView when it
     * finishes.
     */
    private class WallpaperBlurTask extends AsyncTask<Drawable, Void, Drawable> {
        public int       blurRadius = 2;
        /**
         * Both values are passed unchanged to BitmapBlurHelper.blur.
         */
        public float     scale      = 0.01f;
        /**
         * Resources are captured when the task is constructed and are later used to wrap the
         * blurred bitmap.
         */
        public Resources resources  = getResources();

        @Override
        public Drawable doInBackground(final Drawable... params) {
            // Only the first argument is used. A null wallpaper is returned as null, and
            // onPostExecute then shows nothing.
            Drawable drawable = params[0];
            try {
                if (drawable != null) {
                    // get bitmap from drawable
                    final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        // blur the bitmap
                        Bitmap blurred = BitmapBlurHelper.blur(bitmap, scale, blurRadius);
                        if (blurred != null) {
                            // If blur returns null, the unblurred wallpaper is returned instead.
                            drawable = new BitmapDrawable(resources, blurred);
                        }
                    }
                }
            } catch (Throwable th) {
                // ignored, the original drawable is returned
            }
            return drawable;
        }

        @Override
        public void onPostExecute(final Drawable wallpaper) {
            try {
                // update UI
                if ((wallpaper != null) && (backgroundImageView != null)) {
                    backgroundImageView.setImageDrawable(wallpaper);
                }
                super.onPostExecute(wallpaper);
            } catch (Throwable th) {
                // ignored
            }
        }
    }
}
