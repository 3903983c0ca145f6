// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Fired when a player dies.
 */
public class PlayerDeathEvent {
    private final Player player;

    public PlayerDeathEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }
}
