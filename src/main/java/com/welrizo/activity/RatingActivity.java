/*
 * Shows a rating dialog over an otherwise empty activity and ends the activity when the dialog
 * goes away. onCreate inflates the dialog layout, keeps its views in fields and routes all five
 * buttons to onClick. onResume builds the dialog once and shows it, and onPause dismisses it and
 * finishes. onClick either postpones the prompt by raising a counter preference, sets the
 * not_show_exit_dialog flag, opens the store page for high ratings, or swaps the dialog into a
 * feedback form. Any failure while building or showing the dialog ends the activity.
 */
package com.welrizo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;

import unnamed.BaseActivity;
import unnamed.RatingCancelListener;
import unnamed.RatingDismissListener;

@SuppressWarnings ("Convert2Diamond")
public class RatingActivity extends BaseActivity implements View.OnClickListener {

    // Default shared preferences holding not_show_exit_dialog and number_show_rate_dialog.
    public SharedPreferences   preferences      = null;

    public View                dialogView       = null;

    public TextView            ratingTitle      = null;
    public TextView            appName          = null;

    public TextView            feedbackTitle    = null;

    public RatingBar           ratingBar        = null;
    public ImageView           imageView        = null;

    public EditText            feedback         = null;

    public LinearLayout        buttonsLayout    = null;
    public LinearLayout        feedbackButtons  = null;

    public AlertDialog         alertDialog      = null;

    @SuppressLint ("InflateParams")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            final LayoutInflater layoutInflater = getLayoutInflater();
            // The layout is inflated with no parent because it becomes the dialog's content in
            // onResume.
            dialogView = layoutInflater.inflate(R.layout.rating_dialog, null);

            ratingTitle = (TextView) dialogView.findViewById(R.id.dialog_rating_title);
            appName = (TextView) dialogView.findViewById(R.id.dialog_rating_app_name);

            final Button neverButton = (Button) dialogView.findViewById(R.id.dialog_rating_button_never);
            final Button negativeButton = (Button) dialogView.findViewById(R.id.dialog_rating_button_negative);
            final Button positiveButton = (Button) dialogView.findViewById(R.id.dialog_rating_button_positive);

            feedbackTitle = (TextView) dialogView.findViewById(R.id.dialog_rating_feedback_title);
            final Button submitButton  = (Button) dialogView.findViewById(R.id.dialog_rating_button_feedback_submit);
            final Button cancelButton  = (Button) dialogView.findViewById(R.id.dialog_rating_button_feedback_cancel);

            ratingBar = (RatingBar) dialogView.findViewById(R.id.dialog_rating_rating_bar);
            imageView = (ImageView)dialogView.findViewById(R.id.dialog_rating_icon);
            feedback  = (EditText) dialogView.findViewById(R.id.dialog_rating_feedback);

            buttonsLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_rating_buttons);
            feedbackButtons = (LinearLayout) dialogView.findViewById(R.id.dialog_rating_feedback_buttons);

            // This needs ratingBar already found. If the progress drawable is not layered as
            // expected, the exception reaches the catch below and the activity finishes.
            tintRatingBar();

            neverButton.setOnClickListener(this);
            negativeButton.setOnClickListener(this);
            positiveButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        } catch (final Throwable th) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // create dialog
            if (alertDialog == null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);

                // Because the dialog is not cancelable, a back press or an outside touch does not
                // close it; closing goes through the buttons.
                builder.setCancelable(false);
                builder.setOnCancelListener(new RatingCancelListener(this));
                builder.setOnDismissListener(new RatingDismissListener(this));

                alertDialog = builder.create();
            }
            // show it
            if (alertDialog != null) {
                alertDialog.show();
            }
        } catch (final Throwable th) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always dismisses the dialog and finishes, so the dialog never outlives the
        // activity going to the background.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onClick(final View view) {
        if (view != null) {
            // The feedback cancel button matches no case and falls to default, which only
            // dismisses.
            switch (view.getId()) {
                // Submit shows the thank-you toast and then runs the negative branch as well.
                case R.id.dialog_rating_button_feedback_submit:
                    Toast.makeText(RatingActivity.this, R.string.rating_dialog_thank_you, Toast.LENGTH_SHORT).show();
                    // fall through
                case R.id.dialog_rating_button_negative:
                    try {
                        // Each postponement adds 3 to the counter. With nothing stored, the value
                        // becomes 3 + 3 = 6; a stored 6 becomes 9.
                        int number = preferences.getInt("number_show_rate_dialog", 3);
                        number += 3;
                        final SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("number_show_rate_dialog", number);
                        editor.apply();
                    } catch (final Throwable th) {
                        // ignored, the dialog is dismissed anyway
                    }
                    // fall through
                default:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    break;

                case R.id.dialog_rating_button_never:
                    saveBooleanPreference("not_show_exit_dialog", true);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    break;

                case R.id.dialog_rating_button_positive:
                    // Only ratings of 4.0 or more open the store. For example, 3.5 stars opens the
                    // feedback form instead.
                    if ((ratingBar != null) && (ratingBar.getRating() >= 4.0F)) {
                        try {
                            // Try Google Play
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                            // The new-task flag lets the store or browser open as a separate task
                            // from this activity.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(goToMarket);
                        } catch (final Throwable th) {
                            try {
                                // Market (Google Play) app seems not installed, let's try to open a webbrowser
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(goToMarket);
                            } catch (final Throwable thr) {
                                Toast.makeText(RatingActivity.this, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // The feedback title, text box and buttons are shown, and the rating
                        // header, icon, stars and main buttons are hidden, all inside the same
                        // dialog.
                        feedbackTitle.setVisibility(View.VISIBLE);
                        feedback.setVisibility(View.VISIBLE);
                        feedbackButtons.setVisibility(View.VISIBLE);
                        buttonsLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        ratingTitle.setVisibility(View.GONE);
                        appName.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);
                    }
                    // The flag is set in both branches, so even a low rating that leads to the
                    // feedback form counts as an answer.
                    saveBooleanPreference("not_show_exit_dialog", true);
                    break;
            }
        }
    }

    // Writes one boolean asynchronously with apply. A null key writes nothing, and any exception,
    // such as preferences being null, is swallowed.
    public final void saveBooleanPreference(final String preference, final boolean value) {
        try {
            final SharedPreferences.Editor editor = preferences.edit();
            if (preference != null) {
                editor.putBoolean(preference, value);
                editor.apply();
            }
        } catch (final Throwable th) {
            // ignored
        }
    }

    // Above KitKat, layer 0 of the star drawable is tinted grey and layers 1 and 2 are tinted
    // yellow. On older versions the whole progress drawable is tinted yellow. The first branch
    // needs a LayerDrawable with at least three layers.
    public final void tintRatingBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            final LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(RatingActivity.this, R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(ContextCompat.getColor(RatingActivity.this, R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(RatingActivity.this, R.color.grey_200), PorterDuff.Mode.SRC_ATOP);
        } else {
            DrawableCompat.setTint(ratingBar.getProgressDrawable(), ContextCompat.getColor(RatingActivity.this, R.color.yellow));
        }
    }
}
