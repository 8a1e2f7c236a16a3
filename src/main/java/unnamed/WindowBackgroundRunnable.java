/*
 * Applies the stored drawable as the window background of the activity reached through the owner
 * task's host.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class WindowBackgroundRunnable implements Runnable {
    public final BackgroundLoadTask owner;
    public final Drawable background;

    public WindowBackgroundRunnable(BackgroundLoadTask owner, Drawable background) {
        this.owner = owner;
        this.background = background;
    }

    @Override
    public final void run() {
        this.owner.host.activity.getWindow().setBackgroundDrawable(this.background);
    }
}
