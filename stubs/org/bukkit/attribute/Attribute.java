// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.attribute;

/**
 * The player attributes the plugin reads and sets.
 */
public enum Attribute {
    MAX_HEALTH, ATTACK_DAMAGE, ARMOR, MOVEMENT_SPEED, ATTACK_SPEED, LUCK, ATTACK_KNOCKBACK, SCALE, KNOCKBACK_RESISTANCE
}
