package com;

/**
 * Runs tasks off the UI thread.
 */
public final class BackgroundTasks {

    /**
     * Runs the task's execute() on a new background thread once the task's delay has passed.
     */
    public static void execute(final Task task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(task.delayMillis);
                } catch (InterruptedException e) {
                    return;
                }
                task.execute();
            }
        }, "BackgroundTasks-" + task.id).start();
    }

    /**
     * A unit of work. Every task gets its own thread, so serial does not queue tasks behind each
     * other.
     */
    public abstract static class Task {
        final String id;
        final long delayMillis;

        public Task(String id, long delayMillis, String serial) {
            this.id = id;
            this.delayMillis = delayMillis;
        }

        public abstract void execute();
    }
}
