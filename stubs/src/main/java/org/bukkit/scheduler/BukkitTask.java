// Stand-in for the Bukkit API: a task that the stand-in Server runs by its ticks.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long next;
    private boolean cancelled;

    /** A period of 0 runs the task once. */
    public BukkitTask(Runnable runnable, long next, long period) {
        this.runnable = runnable;
        this.next = next;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Runs the task if it is due at this tick, and tells whether it is over. */
    public boolean tick(long now) {
        if (!cancelled && next <= now) {
            runnable.run();
            next = now + period;
            cancelled |= period <= 0;
        }
        return cancelled;
    }
}
