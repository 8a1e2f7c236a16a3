package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stands in for the tasks library's Task implementation (not public); it is completed through the
 * public TaskCompletionSource, whose getTask() is the task itself.
 */
public class TaskImpl<TResult> extends TaskCompletionSource<TResult> {
}
