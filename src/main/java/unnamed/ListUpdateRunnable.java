package unnamed;

import java.util.ArrayList;

/**
 * Holds one batch of DefaultItemAnimator.MoveInfo entries to start together.
 */
public class ListUpdateRunnable implements Runnable {
    public final DefaultItemAnimator owner;
    public final ArrayList items;

    public ListUpdateRunnable(DefaultItemAnimator owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    // Starts every queued move of this batch, then drops the batch from the owner.
    @Override
    public void run() {
        // The list is cast unchecked; a non-MoveInfo element throws ClassCastException here.
        for (DefaultItemAnimator.MoveInfo move : (ArrayList<DefaultItemAnimator.MoveInfo>) this.items) {
            this.owner.animateMoveImpl(move.holder, move.fromX, move.fromY, move.toX, move.toY);
        }
        this.items.clear();
        this.owner.movesList.remove(this.items);
    }
}
