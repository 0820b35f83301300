// Stand-in for the Bukkit API: only what this plugin calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    /** A delay of 0 runs at the next tick, as on a server. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = plugin.getServer().schedule(this, delay, period);
        return task;
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        return runTaskTimer(plugin, delay, 0);
    }

    public void cancel() {
        task.cancel();
    }
}
