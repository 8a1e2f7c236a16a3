/*
 * Task completion listener that moves the follow-up work onto a given executor. On completion, it
 * wraps itself and the finished task in a ContinuationRunnable and hands that runnable to the
 * executor. onComplete does no other work, so which thread runs the follow-up, and when, depends
 * on the executor.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class ExecutorCompleteListener<TResult, TContinuationResult> implements OnCompleteListener<TResult> {
    public final Executor executor;
    public final Continuation<TResult, TContinuationResult> continuation;
    public final TaskCompletionSource<TContinuationResult> continuationTask;

    public ExecutorCompleteListener(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskCompletionSource<TContinuationResult> continuationTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.continuationTask = continuationTask;
    }

    /**
     * Every completion goes through this path, whether the task succeeded, failed or was
     * cancelled.
     */
    @Override
    public final void onComplete(Task<TResult> task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }
}
