package app.exec;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Makes the threads of a scheduled pool, named after the pool and run at an Android priority (see ThreadPools.PRIORITIES). */
public final class PoolThreadFactory implements ThreadFactory {
    public final String name;
    public final int priority;

    public PoolThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = ThreadPools.DEFAULT_THREAD_FACTORY.newThread(() -> {
            Process.setThreadPriority(priority);
            r.run();
        });
        thread.setName(name);
        return thread;
    }
}
