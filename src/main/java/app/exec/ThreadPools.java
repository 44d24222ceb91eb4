/*
 * Static helpers for worker threads: a scheduled pool that requires a positive thread count, and a
 * factory that names threads from a counter of its own.
 */
package app.exec;

import atomics.AtomicCounter;

import checks.Requirements;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import atomics.AtomicFU;

import labels.Messages;

public abstract class ThreadPools {
    public static final ThreadFactory DEFAULT_THREAD_FACTORY;
    public static final int[] PRIORITIES;

    static {
        // Ten fixed priority values in descending order, from 19 down to -8.
        PRIORITIES = new int[]{19, 16, 13, 10, 0, -2, -4, -5, -6, -8};
        ThreadFactory factory = Executors.defaultThreadFactory();
        factory.getClass();
        DEFAULT_THREAD_FACTORY = factory;
    }

    public static ScheduledExecutorService createScheduledExecutor(PoolThreadFactory threadFactory, int threads) {

        // A count of zero or less goes to Requirements.fail with a message built from the count;
        // null is returned only if that call returns.
        if (threads > 0)
        {
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(threads, threadFactory);
            executor.getClass();
            return executor;
        }
        else
        {
            final String message = Messages.wrap(threads, "Threads (", ") must be > 0");
            Requirements.fail(message);
            return null;
        }
    }

    public static NamedThreadFactory createNamedThreadFactory(ThreadFactory base, String prefix) {
        base.getClass();

        // Each factory gets its own counter starting at 0, so numbering restarts at 1 for every
        // factory made here.
        AtomicCounter counter = AtomicFU.newCounter(0);

        return new NamedThreadFactory(base, prefix, counter);
    }
}
