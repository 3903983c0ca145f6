// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit;

/**
 * A place in the one world; the stand-in's regions are all one.
 */
public final class Location {
}
