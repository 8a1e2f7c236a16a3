/*
 * Opens the popup menu editor from the popup settings fragment. openEditor is static and is shared
 * with the colour preference's listener, so both start the activity with the same slide-in.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.preference.Preference;

import com.welrizo.activity.PopupMenuActivity;
import com.welrizo.assistivetouch.R;
import com.welrizo.fragment.PopupMenuFragment;

/** The "popup_menu_layout" preference's click listener: opens PopupMenuActivity. */
public class PopupLayoutClickListener implements Preference.OnPreferenceClickListener {

    public final PopupMenuFragment fragment;

    public PopupLayoutClickListener(PopupMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        openEditor(fragment);
        return true;
    }

    /** Opens PopupMenuActivity from the fragment, sliding in as the other screens do. */
    public static void openEditor(PopupMenuFragment fragment) {
        // Uses the fragment's own context field, so the intent can be built even when the
        // fragment's activity is null.
        fragment.startActivity(new Intent(fragment.context, PopupMenuActivity.class));
        // The fragment's activity is only known once onActivityCreated has run.
        if (fragment.activity != null) {
            // Called right after startActivity so the slide-in replaces the default transition;
            // skipped when no activity is known.
            fragment.activity.overridePendingTransition(R.anim.right_to_left, R.anim.empty_anim);
        }
    }
}
