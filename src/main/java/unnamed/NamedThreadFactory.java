/*
 * Makes threads through the default executor factory. Each task is first wrapped in a
 * RunnableWrapper, and each thread gets the one name given at construction.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.android.gms.common.internal.Preconditions;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String name) {
        // A null name is rejected here rather than when a thread is created.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.threadName = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(new RunnableWrapper(runnable, 0));
        // Every thread from one factory shares this name; nothing numbers them apart.
        newThread.setName(this.threadName);
        return newThread;
    }
}
