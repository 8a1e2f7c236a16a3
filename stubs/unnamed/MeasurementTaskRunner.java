package unnamed;

/**
 * Stands in for Firebase measurement's task runner (not public): it knows its worker thread and
 * checks which thread a call comes from.
 */
public class MeasurementTaskRunner implements ThreadGuard {
    public final Thread workerThread;

    public MeasurementTaskRunner(Thread workerThread) {
        this.workerThread = workerThread;
    }

    @Override
    public void checkOnClientThread() {
        if (Thread.currentThread() == workerThread) {
            throw new IllegalStateException("Call not expected from worker thread");
        }
    }

    @Override
    public void checkOnWorkerThread() {
        if (Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
