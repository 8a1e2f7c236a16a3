/*
 * Inflates a permission-request panel into this RelativeLayout and wires a previous arrow and a
 * request button to click listeners, which reach back into the view through its static accessors.
 * Each time the window becomes visible, the view enables itself, plays a zoom-in animation and
 * picks its message from requestCode. The zoom-out animation gets a listener of its own.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrizo.assistivetouch.R;

/** A View that explains a needed permission and lets the user request it. */
public class RequestPermissionView extends RelativeLayout {

    public TextView messageView;
    public Animation zoomOutAnimation;
    public Animation zoomInAnimation;
    public OnRequestPermissionPressListener pressListener;
    public Context context;
    /**
     * Values 0 to 3 pick acc_dialog_summary, device_management_explanation_dialog,
     * settings_permission_dialog and settings_notification_policy in turn. Set it before the view
     * becomes visible, because the text is chosen only then.
     */
    public int requestCode = 0;

    public RequestPermissionView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the layout's children become children of this view, and
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.request_permission_layout, this, true);
        messageView = (TextView) this.findViewById(R.id.text_request_permission);
        final TextView requestButton = (TextView) this.findViewById(R.id.button_request_permission);

        ImageView previousButton = (ImageView) this.findViewById(R.id.previous_accessibility);
        previousButton.setOnClickListener(new PreviousButtonClickListener(this));


        requestButton.setOnClickListener(new RequestButtonClickListener(this));

        // zoom in, zoom out animation
        zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_fast);
        zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out_fast);
        zoomOutAnimation.setAnimationListener(new ZoomOutAnimationListener(this));
    }

    /**
     * These static accessors give the separate listener classes read access to this view's state.
     */
    public static Animation getZoomOutAnimation(RequestPermissionView view) {
        return view.zoomOutAnimation;
    }

    public static int getRequestCode(RequestPermissionView view) {
        return view.requestCode;
    }

    public static Context getViewContext(RequestPermissionView view) {
        return view.context;
    }

    public static OnRequestPermissionPressListener getPressListener(RequestPermissionView view) {
        return view.pressListener;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This runs on every visibility change, but only VISIBLE re-enables the view and replays
        // the animation, so coming back to the screen restarts it.
        if (visibility == View.VISIBLE) {
            // Play the animation when this view is visible
            setEnabled(true);
            if (zoomInAnimation != null) startAnimation(zoomInAnimation);
        }
        // Text is set only when visible. For example, requestCode 2 shows
        // settings_permission_dialog, while 7 hits the default case and keeps the previous text.
        if (visibility == View.VISIBLE) {
            switch (requestCode) {
                case 0:
                    if (messageView != null) messageView.setText(R.string.acc_dialog_summary);
                    break;
                case 1:
                    if (messageView != null)
                        messageView.setText(R.string.device_management_explanation_dialog);
                    break;
                case 2:
                    if (messageView != null) messageView.setText(R.string.settings_permission_dialog);
                    break;
                case 3:
                    if (messageView != null) messageView.setText(R.string.settings_notification_policy);
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnRequestPermissionPressListener(OnRequestPermissionPressListener listener) {
        this.pressListener = listener;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * onPreviousPress receives the id of this view's layout; onDismissRequested closes the menu
     * once the requested screen is open.
     */
    interface OnRequestPermissionPressListener {
        void onPreviousPress(int id);

        void onDismissRequested();
    }
}
