/*
 * Holds one mutable Runnable, the element type of TaskQueue.pendingTasks.
 */
package app.jobs;

public final class QueuedTask {
    public Runnable action;
}
