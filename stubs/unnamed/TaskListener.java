package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Stands in for the tasks library's completion listener (not public).
 */
public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);
}
