// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired when a player's experience is about to change.
 */
public class PlayerExpChangeEvent {
    private final Player player;

    public PlayerExpChangeEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
