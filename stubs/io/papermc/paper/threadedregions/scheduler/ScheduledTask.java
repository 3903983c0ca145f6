// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

/**
 * A task waiting for the tick it is due at.
 */
public class ScheduledTask {
    final long dueTick;
    private final Consumer<ScheduledTask> task;

    ScheduledTask(long dueTick, Consumer<ScheduledTask> task) {
        this.dueTick = dueTick;
        this.task = task;
    }

    void run() {
        task.accept(this);
    }
}
