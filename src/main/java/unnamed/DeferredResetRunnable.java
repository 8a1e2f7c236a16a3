package unnamed;

public class DeferredResetRunnable implements Runnable {
    public final WindowDelegate target;

    public DeferredResetRunnable(WindowDelegate delegate) {
        this.target = delegate;
    }

    @Override
    public void run() {
        // Bit 1 triggers feature 0 and bit 4096 triggers feature 108.
        if ((this.target.invalidatePanelMenuFeatures & 1) != 0) {
            this.target.doInvalidatePanelMenu(0);
        }

        if ((this.target.invalidatePanelMenuFeatures & 4096) != 0) {
            this.target.doInvalidatePanelMenu(108);
        }

        // Both values are reset after handling, so later requests start from an empty set.
        this.target.invalidatePanelMenuPosted = false;
        this.target.invalidatePanelMenuFeatures = 0;
    }

}
