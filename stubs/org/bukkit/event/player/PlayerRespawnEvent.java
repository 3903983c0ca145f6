// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired when a player has respawned.
 */
public class PlayerRespawnEvent {
    private final Player player;

    public PlayerRespawnEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
