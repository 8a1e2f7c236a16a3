/*
 * Binds a list of AppInfo entries to RecyclerView rows inflated from item_app, each showing a
 * label and an icon. A row click goes through AppItemClickListener, which receives both the holder
 * and this adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrizo.assistivetouch.R;

import java.util.ArrayList;

/** RecyclerView adapter that shows the name and icon of each app. */
public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * Must be set before the RecyclerView asks for a count or a binding, since getItemCount and
     * onBindViewHolder read it without a null check.
     */
    public ArrayList<AppInfo> items;
    public LayoutInflater inflater;
    public OnItemClickListener clickListener;

    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because the
        // RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        AppInfo appInfo = items.get(position);
        holder.nameView.setText(appInfo.label);
        holder.imageView.setImageDrawable(appInfo.getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.action_item_name);
            imageView = (ImageView) itemView.findViewById(R.id.action_item_image);
            // One listener is made per holder, once here, rather than on each bind.
            itemView.setOnClickListener(new AppItemClickListener(this, AppListAdapter.this));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
