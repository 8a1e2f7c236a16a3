/*
 * Applies a chosen action to the popup menu being edited. After the permission check it writes the
 * id into the activity's action id list at the slot's index and updates every ImageView and
 * TextView child of the slot to match. The action dialog is dismissed last.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrizo.activity.PopupMenuActivity;

/**
 * Puts the action chosen in the action list into the slot tapped last, once
 * PopupMenuActivity.checkActionPermission allows it, and closes the list.
 */
public class ActionSelectListener {

    public final PopupMenuActivity activity;

    public ActionSelectListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    public void onActionSelected(ActionItem item) {
        // Without the permission the check shows its own request, and the list stays open.
        if (!PopupMenuActivity.checkActionPermission(activity, item.id)) {
            return;
        }
        LinearLayout slot = PopupMenuActivity.getSelectedIconLayout(activity);
        // With no slot selected the choice is not stored, but the dialog still closes.
        if (slot != null) {
            // The slot's tag is its index into listActionIds, as in restoreActionsForMenu.
            int tag = 0;
            // An untagged slot is treated as index 0.
            if (slot.getTag() != null) {
                tag = Integer.parseInt(slot.getTag().toString());
            }
            // Only the id list changes here; the loop below brings the slot's views in line with
            // it.
            PopupMenuActivity.getListActionIds(activity).set(tag, item.id);
            // Every child is visited, so a slot with several images or labels has all of them
            // updated.
            for (int i = 0; i < slot.getChildCount(); i++) {
                View child = slot.getChildAt(i);
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageResource(item.icon);
                } else if (child instanceof TextView) {
                    // Id 0 is an empty slot, whose title is hidden but keeps its space.
                    child.setVisibility(item.id != 0 ? View.VISIBLE : View.INVISIBLE);
                    ((TextView) child).setText(item.title);
                }
            }
        }
        // Also reached when no slot was selected, so the list always closes after a permitted
        // choice.
        PopupMenuActivity.getActionDialog(activity).dismiss();
    }
}
