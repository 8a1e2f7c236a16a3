/*
 * Only calls openControlCenterStore on the fragment; unlike UpdateClickListener it makes no
 * dismiss call of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** OK on the control center update dialog: opens its store page. */
public class UpdateOkListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public UpdateOkListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openControlCenterStore();
    }
}
