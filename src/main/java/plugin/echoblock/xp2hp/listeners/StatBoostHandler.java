/*
 * Sets a player's base combat and movement attributes from level-keyed boosts in the config.
 * applyStatBoost first resets eight managed attributes to fixed defaults. It then adds the boosts
 * of the highest configured level at or below the player's level on top of those defaults, so
 * repeated calls do not stack. clearStatBoost performs only the reset. Max health is left to
 * ExperienceHealthHandler.
 */
package plugin.echoblock.xp2hp.listeners;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

import plugin.echoblock.xp2hp.XP2HPPlugin;

public class StatBoostHandler {
    private final XP2HPPlugin plugin;

    public StatBoostHandler(XP2HPPlugin plugin) {
        this.plugin = plugin;
    }

    public void applyStatBoost(Player player) {
        int level = player.getLevel();
        Map<Integer, List<Map.Entry<String, Double>>> boosts = plugin.getConfigManager().getStatBoostMap();

        // matchAttribute returns only these eight plus MAX_HEALTH, which is skipped, so every
        // attribute a boost can touch is reset first.
        Attribute[] managedAttributes = {
                Attribute.MOVEMENT_SPEED,
                Attribute.ATTACK_KNOCKBACK,
                Attribute.ATTACK_DAMAGE,
                Attribute.ATTACK_SPEED,
                Attribute.ARMOR,
                Attribute.SCALE,
                Attribute.LUCK,
                Attribute.KNOCKBACK_RESISTANCE
        };

        for (Attribute attribute : managedAttributes) {
            AttributeInstance instance = player.getAttribute(attribute);
            if (instance != null) {
                instance.setBaseValue(getDefaultValue(attribute));
            }
        }

        // Apply the boosts of the highest configured level at or below the player's level
        for (int i = level; i >= 0; i--) {
            if (!boosts.containsKey(i)) continue;
            List<Map.Entry<String, Double>> entries = boosts.get(i);
            for (Map.Entry<String, Double> entry : entries) {
                // Normalizes config names: "minecraft:generic.attack_damage" becomes "ATTACK_DAMAGE"
                // and "movement.speed" becomes "MOVEMENT_SPEED". Names matchAttribute does not know
                // are skipped.
                String key = entry.getKey().replace("minecraft:", "").replace("generic.", "").replace('.', '_').toUpperCase(Locale.ROOT);
                Attribute attribute = matchAttribute(key);
                if (attribute == null) continue;
                // MAX_HEALTH entries are ignored here; max health comes only from the health map
                // used in ExperienceHealthHandler.
                if (attribute == Attribute.MAX_HEALTH) continue;

                AttributeInstance instance = player.getAttribute(attribute);
                if (instance != null) {
                    // A boost is an offset from the default, not from the current value: an
                    // ATTACK_DAMAGE boost of 2.5 sets base 1.0 + 2.5 = 3.5. If one tier lists the
                    // same attribute twice, the last entry wins.
                    instance.setBaseValue(getDefaultValue(attribute) + entry.getValue());
                }
            }
            // Stops after the first level that has an entry, even if none of its names matched, so
            // lower levels are not consulted.
            break;
        }
    }

    /**
     * Resets the same eight attributes to their defaults and drops any boost. This list must stay
     * in step with the one in applyStatBoost.
     */
    public void clearStatBoost(Player player) {
        Attribute[] managedAttributes = {
                Attribute.MOVEMENT_SPEED,
                Attribute.ATTACK_KNOCKBACK,
                Attribute.ATTACK_DAMAGE,
                Attribute.ATTACK_SPEED,
                Attribute.ARMOR,
                Attribute.SCALE,
                Attribute.LUCK,
                Attribute.KNOCKBACK_RESISTANCE
        };
        for (Attribute attribute : managedAttributes) {
            AttributeInstance instance = player.getAttribute(attribute);
            if (instance != null) {
                instance.setBaseValue(getDefaultValue(attribute));
            }
        }
    }

    /**
     * Fixed base values used as the reset point and as the base for boosts; any attribute not
     * listed gives 0.0.
     */
    private double getDefaultValue(Attribute attribute) {
        if (attribute == Attribute.MOVEMENT_SPEED) return 0.1;
        if (attribute == Attribute.ATTACK_KNOCKBACK) return 0.0;
        if (attribute == Attribute.ATTACK_SPEED) return 4.0;
        if (attribute == Attribute.ATTACK_DAMAGE) return 1.0;
        if (attribute == Attribute.ARMOR) return 0.0;
        if (attribute == Attribute.SCALE) return 1.0;
        if (attribute == Attribute.LUCK) return 0.0;
        if (attribute == Attribute.KNOCKBACK_RESISTANCE) return 0.0;
        return 0.0;
    }

    /**
     * Expects the upper-case name after normalization. An unknown name gives null, and the caller
     * skips it.
     */
    private Attribute matchAttribute(String key) {
        return switch (key) {
            case "MOVEMENT_SPEED" -> Attribute.MOVEMENT_SPEED;
            case "ATTACK_KNOCKBACK" -> Attribute.ATTACK_KNOCKBACK;
            case "ATTACK_SPEED" -> Attribute.ATTACK_SPEED;
            case "ATTACK_DAMAGE" -> Attribute.ATTACK_DAMAGE;
            case "ARMOR" -> Attribute.ARMOR;
            case "SCALE" -> Attribute.SCALE;
            case "LUCK" -> Attribute.LUCK;
            case "KNOCKBACK_RESISTANCE" -> Attribute.KNOCKBACK_RESISTANCE;
            case "MAX_HEALTH" -> Attribute.MAX_HEALTH;
            default -> null;
        };
    }
}
