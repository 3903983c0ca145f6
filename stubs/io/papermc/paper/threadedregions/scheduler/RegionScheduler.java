// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Holds tasks until the server's ticks reach them; the one world is one region.
 */
public class RegionScheduler {
    private final List<ScheduledTask> tasks = new ArrayList<>();
    private long currentTick;

    public ScheduledTask run(JavaPlugin plugin, Location location, Consumer<ScheduledTask> task) {
        return runDelayed(plugin, location, task, 1);
    }

    public ScheduledTask runDelayed(JavaPlugin plugin, Location location, Consumer<ScheduledTask> task, long delayTicks) {
        ScheduledTask scheduled = new ScheduledTask(currentTick + delayTicks, task);
        tasks.add(scheduled);
        return scheduled;
    }

    /**
     * Advances one tick and runs the tasks due by then, in the order they were scheduled.
     */
    public void tick() {
        currentTick++;
        for (ScheduledTask task : new ArrayList<>(tasks)) {
            if (task.dueTick <= currentTick) {
                tasks.remove(task);
                task.run();
            }
        }
    }
}
