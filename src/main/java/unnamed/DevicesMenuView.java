/*
 * Relative layout that inflates the devices menu and maps taps on its six items to integer action
 * codes, which it hands to an ActionListener. The volume down and up items also report long
 * clicks. The previous button is wired to a DevicesPreviousClickListener, which is given this
 * view. The rotate and mute icons are refreshed from stored values only in onAttachedToWindow, so
 * setRotateValue and setSoundModeValue take visible effect at the next attach. Each time the
 * window becomes visible, the view is re-enabled and plays its zoom-in animation.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrizo.assistivetouch.R;
import com.welrizo.customui.ImageViewState;

/**
 * Lint's ViewConstructor check is suppressed because only the one-argument constructor exists.
 */
@SuppressLint("ViewConstructor")
public class DevicesMenuView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives the item view and its action code. The codes are fixed in onClick and onLongClick.
     */
    interface ActionListener {
        void onActionLongClick(View view, int action);
        void onActionClick(View view, int action);
    }
    /**
     * Stays null until setOnActionClickListener is called. While it is null, taps and long presses
     * on the items are ignored.
     */
    public ActionListener actionListener;

    interface PreviousPressListener {
        void onPreviousPress(int id);
    }
    public PreviousPressListener previousPressListener;

    /**
     * recentsView is bound to the devices_home id and reports action 1.
     */
    public LinearLayout recentsView;
    public LinearLayout lockView;
    public LinearLayout muteView;
    public LinearLayout rotateView;
    public LinearLayout volumeDownView;
    public LinearLayout volumeUpView;

    public Animation zoomInAnimation;
    public Animation fadeOutAnimation;

    /**
     * With these defaults, both icons start in the false state, because RINGER_MODE_NORMAL maps to
     * false in setMuteIcon.
     */
    public boolean rotateValue = false;
    public int soundModeValue = AudioManager.RINGER_MODE_NORMAL;

    public DevicesMenuView(Context context) {
        super(context);

        // If no inflater is returned, nothing is inflated, and the lookups below then find no
        // views.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.devices_menu, this, true);
        }

        recentsView = (LinearLayout) findViewById(R.id.devices_home);
        lockView = (LinearLayout) findViewById(R.id.devices_lock);
        muteView = (LinearLayout) findViewById(R.id.devices_mute);
        rotateView = (LinearLayout) findViewById(R.id.devices_rotate);
        volumeDownView = (LinearLayout) findViewById(R.id.devices_volume_down);
        volumeUpView = (LinearLayout) findViewById(R.id.devices_volume_up);

        recentsView.setOnClickListener(this);
        lockView.setOnClickListener(this);
        muteView.setOnClickListener(this);
        rotateView.setOnClickListener(this);
        volumeDownView.setOnClickListener(this);
        volumeUpView.setOnClickListener(this);
        // Only the two volume items get long-click handling.
        volumeDownView.setOnLongClickListener(this);
        volumeUpView.setOnLongClickListener(this);

        ImageView previousButton = (ImageView) findViewById(R.id.devices_previous);
        previousButton.setOnClickListener(new DevicesPreviousClickListener(this));

        // Both animations are loaded once here and reused each time the view is shown.
        zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_fast);
        fadeOutAnimation= AnimationUtils.loadAnimation(context, R.anim.fade_out_fast);
        fadeOutAnimation.setAnimationListener(new DevicesFadeOutListener(this));
    }

    /**
     * Static accessors that take the view as an argument and return its fields as they are. The
     * previous-press listener may still be null.
     */
    public static Animation getFadeOutAnimation(DevicesMenuView view) {
        return view.fadeOutAnimation;
    }

    public static PreviousPressListener getPreviousPressListener(DevicesMenuView view) {
        return view.previousPressListener;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only the change to VISIBLE does any work. Other visibility changes leave the enabled
        // state and animations untouched.
        if (visibility == View.VISIBLE) {
            setEnabled(true);

            if (zoomInAnimation != null) {
                startAnimation(zoomInAnimation);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // set values for icons when the view is attached to window (and shown)
        setRotateIcon(rotateValue);
        setMuteIcon(soundModeValue);
    }

    /**
     * Codes by item id: home 1, lock 10, rotate 11, volume up 13, volume down 14, mute 20. Any
     * other id matches no case and triggers no call.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (actionListener == null ) {
            return;
        }

        int action;
        switch (v.getId()) {
            case R.id.devices_home:
                action = 1;
                actionListener.onActionClick(v, action);
                break;
            case R.id.devices_lock:
                action = 10;
                actionListener.onActionClick(v, action);
                break;
            case R.id.devices_mute:
                action = 20;
                actionListener.onActionClick(v, action);
                break;
            case R.id.devices_rotate:
                action = 11;
                actionListener.onActionClick(v, action);
                break;
            case R.id.devices_volume_down:
                action = 14;
                actionListener.onActionClick(v, action);
                break;
            case R.id.devices_volume_up:
                action = 13;
                actionListener.onActionClick(v, action);
                break;
        }
    }

    /**
     * This returns false even after notifying the listener, so the long press is not consumed and
     * a click can still follow on release. For example, holding volume up can yield
     * onActionLongClick(v, 13) and then onActionClick(v, 13).
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == null) {
            return false;
        }

        if (actionListener == null) {
            return false;
        }

        int action;
        switch (v.getId()) {
            case R.id.devices_volume_down:
                action = 14;
                actionListener.onActionLongClick(v, action);
                break;
            case R.id.devices_volume_up:
                action = 13;
                actionListener.onActionLongClick(v, action);
                break;
        }

        return false;
    }

    public void setOnActionClickListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnPreviousPressListener(PreviousPressListener listener) {
        this.previousPressListener = listener;
    }

    /**
     * Only stores the value. The mute icon changes at the next onAttachedToWindow.
     */
    public void setSoundModeValue(int soundModeValue) {
        this.soundModeValue = soundModeValue;
    }

    /**
     * The icon state is true for any ringer mode other than RINGER_MODE_NORMAL, such as
     * RINGER_MODE_SILENT or RINGER_MODE_VIBRATE.
     */
    private void setMuteIcon(int soundModeValue) {
        if (muteView != null) {
            View child = muteView.getChildAt(0);
            if (child != null && child instanceof ImageView) {
                ((ImageViewState) child).setImageViewState(soundModeValue != AudioManager.RINGER_MODE_NORMAL);
            }
        }
    }

    /**
     * Only stores the value. The rotate icon changes at the next onAttachedToWindow.
     */
    public void setRotateValue(boolean rotateValue) {
        this.rotateValue = rotateValue;
    }

    /**
     * Changes the rotate item's first child only when it is an ImageViewState. Otherwise nothing
     * happens.
     */
    private void setRotateIcon(boolean rotateValue) {
        if (rotateView != null) {
            View child = rotateView.getChildAt(0);
            if (child != null && child instanceof ImageViewState) {
                ((ImageViewState) child).setImageViewState(rotateValue);
            }
        }
    }

}
