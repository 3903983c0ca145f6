// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired when a player has joined.
 */
public class PlayerJoinEvent {
    private final Player player;

    public PlayerJoinEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
