package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Stands in for the non-public move queue of the recyclerview's DefaultItemAnimator: the pending
 * move batches, a queued move, and the animation that brings a moved view back to its place.
 */
public class DefaultItemAnimator extends android.support.v7.widget.DefaultItemAnimator {
    public final ArrayList<ArrayList<MoveInfo>> movesList = new ArrayList<>();

    public static class MoveInfo {
        public final RecyclerView.ViewHolder holder;
        public final int fromX;
        public final int fromY;
        public final int toX;
        public final int toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Unlike the library's method, this stub does not record a running move, so isRunning() does
     * not count it, and it never reports the animator finished after the last move.
     */
    public void animateMoveImpl(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // The view sits at its new place, offset back to the old one: the offset animates to 0.
        holder.itemView.setTranslationX(fromX - toX);
        holder.itemView.setTranslationY(fromY - toY);
        dispatchMoveStarting(holder);
        holder.itemView.animate().translationX(0).translationY(0).setDuration(getMoveDuration())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        dispatchMoveFinished(holder);
                    }
                }).start();
    }
}
