// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.function.Consumer;

/**
 * A player's scheduler; players are never removed here, so retired never runs.
 */
public class EntityScheduler {
    public ScheduledTask run(JavaPlugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        return runDelayed(plugin, task, retired, 1);
    }

    public ScheduledTask runDelayed(JavaPlugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delayTicks) {
        return Bukkit.getRegionScheduler().runDelayed(plugin, null, task, delayTicks);
    }
}
