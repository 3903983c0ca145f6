// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.entity;

/**
 * Any entity; players are the only ones here.
 */
public interface Entity {
}
