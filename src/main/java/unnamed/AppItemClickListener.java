/*
 * Forwards a row tap to the adapter's clickListener with the row's adapter position, read at tap
 * time so later inserts and removals are taken into account.
 */
package unnamed;

import android.view.View;

/** Passes a tap on an app row to the adapter's listener, which starts that app. */
public class AppItemClickListener implements View.OnClickListener {
    public final AppListAdapter.AppViewHolder holder;
    public final AppListAdapter adapter;

    public AppItemClickListener(AppListAdapter.AppViewHolder holder, AppListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // The position is -1 (RecyclerView.NO_POSITION) while the row is detached or a change is
        // pending; such taps are dropped.
        if (adapter.clickListener != null && position >= 0) {
            adapter.clickListener.onItemClick(position);
        }
    }
}
