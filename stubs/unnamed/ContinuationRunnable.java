package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

/**
 * Stands in for the tasks library's continuation runner (not public): it runs the continuation on
 * the finished task and completes the continuation task with its result or exception (a
 * RuntimeExecutionException unwrapped to its cause).
 */
public class ContinuationRunnable implements Runnable {
    public final ExecutorCompleteListener listener;
    public final Task task;

    public ContinuationRunnable(ExecutorCompleteListener listener, Task task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void run() {
        Object result;
        try {
            result = listener.continuation.then(task);
        } catch (RuntimeExecutionException e) {
            // A failed task read with getResult(): the continuation task fails with the task's own exception.
            listener.continuationTask.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            return;
        } catch (Exception e) {
            listener.continuationTask.setException(e);
            return;
        }
        listener.continuationTask.setResult(result);
    }
}
