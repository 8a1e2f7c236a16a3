/*
 * Binds a list of ActionItem objects to item_action rows that show a title and an icon, and sends
 * taps back through each holder's current position. The list is held by reference, and
 * selectListener is a public field set after construction; until it is set, taps are ignored.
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

/** RecyclerView adapter of the action list; a tap on a row hands its action to selectListener. */
public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.ActionViewHolder> {

    /**
     * Read both when binding and when a row is tapped, so changes to it need the matching notify
     * call to keep rows and taps in step.
     */
    public ArrayList<ActionItem> items;
    public LayoutInflater inflater;
    public ActionSelectListener selectListener;

    public ActionListAdapter(Context context, ArrayList<ActionItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ActionViewHolder(inflater.inflate(R.layout.item_action, parent, false));
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        ActionItem item = items.get(position);
        holder.nameView.setText(item.title);
        holder.imageView.setImageResource(item.icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class rather than a static one, so onClick can read the adapter's items and
     * selectListener.
     */
    class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageView imageView;

        public ActionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.action_item_name);
            imageView = (ImageView) itemView.findViewById(R.id.action_item_image);
            // The whole row is the tap target, not only the title or the icon.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is looked up at tap time because a holder is reused for different rows;
            // NO_POSITION appears while the adapter is updating.
            int position = getAdapterPosition();
            if (selectListener != null && position != RecyclerView.NO_POSITION) {
                selectListener.onActionSelected(items.get(position));
            }
        }
    }
}
