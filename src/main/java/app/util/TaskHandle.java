package app.util;

import java.util.concurrent.CountDownLatch;

public final class TaskHandle {
    /** The side waiting for the task; complete() releases it. */
    public static final class Owner {
        public final CountDownLatch done = new CountDownLatch(1);

        public void complete() {
            done.countDown();
        }
    }

    public Owner owner;
}
