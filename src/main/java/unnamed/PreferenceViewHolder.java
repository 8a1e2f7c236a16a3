package unnamed;

import android.support.v7.preference.R;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A {@link RecyclerView.ViewHolder} that caches the child views it looks up by id.
 */
public class PreferenceViewHolder extends RecyclerView.ViewHolder {
    /**
     * Seeded in the constructor with five common ids. An id whose view is absent is stored as
     * null.
     */
    public final SparseArray<View> cachedViews = new SparseArray<>(4);
    public boolean checked;
    public boolean selected;

    public PreferenceViewHolder(View itemView) {
        super(itemView);
        // Looked up once here so later binds skip the tree search.
        cachedViews.put(android.R.id.title, itemView.findViewById(android.R.id.title));
        cachedViews.put(android.R.id.summary, itemView.findViewById(android.R.id.summary));
        cachedViews.put(android.R.id.icon, itemView.findViewById(android.R.id.icon));
        cachedViews.put(R.id.icon_frame, itemView.findViewById(R.id.icon_frame));
        cachedViews.put(android.R.id.icon_frame, itemView.findViewById(android.R.id.icon_frame));
    }

    /**
     * Returns the {@link View} specified by <var>id</var>. Calling this method should be more efficient than
     * {@link View#findViewById(int)} as views are cached within this object.
     *
     * @param id the id of the view
     * @return The view found in this ViewHolder
     */
    public View findViewByIdCached(int id) {
        // A null cache entry, including one seeded above, falls back to a fresh findViewById.
        View v = cachedViews.get(id);
        if (v != null) return v;

        v = itemView.findViewById(id);
        // Misses are not cached, so a missing id is searched again on every call.
        if (v == null) return null;
        cachedViews.put(id, v);

        return v;
    }
}
