/*
 * Wraps the menu view's layout inflation in a Runnable, so it can be posted and run later instead
 * of at once.
 */
package unnamed;

/** Rebuilds the popup menu's layout; posted by PopupMenuView.scheduleRefresh. */
public class RefreshRunnable implements Runnable {
    public final PopupMenuView popupMenuView;

    public RefreshRunnable(PopupMenuView popupMenuView) {
        this.popupMenuView = popupMenuView;
    }

    @Override
    public void run() {
        popupMenuView.inflateLayout();
    }
}
