// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An online player: vanilla attributes, health, level and experience, and permissions.
 */
public class Player extends CommandSender implements Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final World world;
    private final Location location = new Location();
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final EntityScheduler scheduler = new EntityScheduler();
    private double health = 20;
    private int level;
    private int exp;

    public Player(String name, World world, boolean op) {
        super(name);
        this.world = world;
        this.op = op;
        for (Attribute attribute : Attribute.values()) {
            attributes.put(attribute, new AttributeInstance(switch (attribute) {
                case MAX_HEALTH -> 20;
                case MOVEMENT_SPEED -> 0.1;
                case ATTACK_DAMAGE, SCALE -> 1;
                case ATTACK_SPEED -> 4;
                // Every other attribute starts at 0 in this stub, while Paper gives players
                // vanilla defaults such as 0.08 for gravity.
                default -> 0;
            }));
        }
    }

    /**
     * A node set on the player wins; else plugin.yml's default for it, and ops only when it has none.
     */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        if (set != null) return set;
        return switch (Bukkit.getServer().getPermissionDefault(node)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return location;
    }

    public EntityScheduler getScheduler() {
        return scheduler;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is stored here, while Bukkit's setHealth throws IllegalArgumentException for
     * health below 0 or above the maximum.
     */
    public void setHealth(double health) {
        checkRegion();
        this.health = health;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        checkRegion();
        this.level = level;
    }

    private void checkRegion() {
        if (!Bukkit.getServer().isOwnedByCurrentRegion(this)) {
            throw new IllegalStateException("Player " + getName() + " changed off its region's thread");
        }
    }

    /**
     * Adds experience points, levelling up by the vanilla curve.
     */
    public void giveExp(int points) {
        exp += points;
        for (int need = expToLevel(); exp >= need; need = expToLevel()) {
            exp -= need;
            level++;
        }
    }

    private int expToLevel() {
        return level < 16 ? 2 * level + 7 : level <= 30 ? 5 * level - 38 : 9 * level - 158;
    }

    public void resetExp() {
        level = 0;
        exp = 0;
    }
}
