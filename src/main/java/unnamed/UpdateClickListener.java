/*
 * The store page is requested before the dialog is closed, so the dismiss listener runs only after
 * openControlCenterStore returns.
 */
package unnamed;

import android.view.View;

import com.welrizo.fragment.SettingsFragment;

/** A tap on the view of the control center update dialog: opens the store page and closes the dialog. */
public class UpdateClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public UpdateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openControlCenterStore();
        // controlCenterDialog must be non-null whenever this view can be tapped.
        fragment.controlCenterDialog.dismiss();
    }
}
