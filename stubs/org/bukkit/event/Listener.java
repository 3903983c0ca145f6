// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods are registered.
 */
public interface Listener {
}
