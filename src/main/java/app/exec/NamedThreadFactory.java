/*
 * ThreadFactory that lets a delegate create each thread and then renames it to the prefix followed
 * by the padded value of a shared counter.
 */
package app.exec;

import atomics.AtomicCounter;

import format.Padding;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String namePrefix;
    public final AtomicCounter threadCounter;

    public NamedThreadFactory(ThreadFactory delegate, String namePrefix, AtomicCounter threadCounter) {
        this.delegate = delegate;
        this.namePrefix = namePrefix;
        this.threadCounter = threadCounter;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = delegate.newThread(r);
        thread.getClass();
        // The counter is incremented before it is read, so with a counter starting at 0 the first
        // thread gets 1 and each later thread gets the next number.
        thread.setName(namePrefix + Padding.pad(2, String.valueOf(AtomicCounter.UPDATER.incrementAndGet(threadCounter))));
        return thread;
    }
}
