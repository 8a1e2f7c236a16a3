package unnamed;

/**
 * Stands in for Play services' runnable wrapper that thread factories hand to their threads:
 * it runs the runnable it wraps.
 */
public class RunnableWrapper implements Runnable {
    public final Runnable runnable;

    public RunnableWrapper(Runnable runnable, int flags) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
