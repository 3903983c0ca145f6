// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import org.bukkit.entity.Player;

import java.util.Collection;

/**
 * Static access to the one running stand-in server.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static RegionScheduler getRegionScheduler() {
        return server.getRegionScheduler();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
