package app.queue;

import java.util.ArrayList;

import app.jobs.QueuedTask;

/** Tasks run head-first until failure is set. */
public final class TaskQueue {
    public final ArrayList<QueuedTask> pendingTasks = new ArrayList<>();
    public Throwable failure;
}
