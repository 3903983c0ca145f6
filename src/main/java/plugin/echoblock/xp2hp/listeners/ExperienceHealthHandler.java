/*
 * Maps a player's experience level to a configured max health and then reapplies that level's stat
 * boosts. Experience gain, join and respawn all lead into updateHealth. Gain waits one tick so the
 * new level is visible, and respawn waits ten ticks so it comes after the death reset. On death
 * without keepInventory, base max health returns to 20 and boosts are cleared, and the respawn
 * task rebuilds both from the current level. All lookups go through the plugin's ConfigManager and
 * StatBoostHandler.
 */
package plugin.echoblock.xp2hp.listeners;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

import plugin.echoblock.xp2hp.XP2HPPlugin;

public class ExperienceHealthHandler implements Listener {
    private final XP2HPPlugin plugin;
    private final MiniMessage miniMessage;

    public ExperienceHealthHandler(XP2HPPlugin plugin) {
        this.plugin = plugin;
        this.miniMessage = MiniMessage.miniMessage();
    }

    @EventHandler
    public void handleExperienceGain(PlayerExpChangeEvent event) {
        Player player = event.getPlayer();

        // This runs one tick later so getLevel() reflects the experience from this event. It is
        // scheduled on the player's own scheduler, which follows them into another region.
        player.getScheduler().runDelayed(plugin, task -> {
            updateHealth(player);
        }, null, 1L);
    }

    @EventHandler
    public void handlePlayerJoin(PlayerJoinEvent event) {
        // Join runs without delay and recomputes health from the level the player logs in with.
        updateHealth(event.getPlayer());
    }

    @EventHandler
    public void handlePlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        // This waits 10 ticks after respawn, so it runs after the death task has reset max health
        // and boosts. The player's own scheduler follows them to the respawn point's region.
        player.getScheduler().runDelayed(plugin, task -> {
            updateHealth(player);
        }, null, 10L);
    }

    @EventHandler
    public void handlePlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Location location = player.getLocation();

        // The reset is scheduled on the region that owns the death location, and it reads the game
        // rule from the player's world when it runs.
        Bukkit.getRegionScheduler().run(plugin, location, task -> {
            // Boolean.TRUE.equals treats a null rule value as false, so an unreadable rule leads
            // to the reset.
            boolean keepInventory = Boolean.TRUE.equals(player.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY));
            if (!keepInventory) {
                AttributeInstance healthAttr = player.getAttribute(Attribute.MAX_HEALTH);
                if (healthAttr != null) {
                    healthAttr.setBaseValue(20.0);
                }
                plugin.getStatBoostHandler().clearStatBoost(player);
            }
        });
    }


    public void updateHealth(Player player) {
        try {
            // The player needs at least one of these four use permissions. Without any of them,
            // neither health nor stat boosts are touched.
            if (!player.hasPermission("xp2hp.use") &&
                    !player.hasPermission("x2h.use") &&
                    !player.hasPermission("xh.use") &&
                    !player.hasPermission("xph.use")) {
                return;
            }
            int currentLevel = player.getLevel();
            AttributeInstance healthAttr = player.getAttribute(Attribute.MAX_HEALTH);
            if (healthAttr == null) {
                plugin.getLogger().warning("Player " + player.getName() + " is missing MAX_HEALTH attribute.");
                return;
            }
            double currentHealth = healthAttr.getBaseValue();

            // Use the highest configured level at or below the player's level
            for (int level = currentLevel; level >= 0; level--) {
                if (plugin.getConfigManager().getHealthMap().containsKey(level)) {
                    double configuredHealth = plugin.getConfigManager().getHealthMap().get(level);
                    // Exact double comparison: only a real change writes the attribute, heals and
                    // notifies, so repeated experience events within one tier stay silent.
                    if (configuredHealth != currentHealth) {
                        healthAttr.setBaseValue(configuredHealth);
                        if (plugin.getConfigManager().shouldHealOnUpdate()) {
                            // Healing waits one tick and reads getValue(), the maximum including
                            // modifiers, so the player is filled to the new effective maximum.
                            player.getScheduler().runDelayed(plugin, t -> {
                                AttributeInstance max = player.getAttribute(Attribute.MAX_HEALTH);
                                if (max != null) {
                                    player.setHealth(max.getValue());
                                }

                            }, null, 1L);
                        }

                        // A message is sent on every change, or, when exact-level notification is
                        // on, only when the level is in the list.
                        if (!plugin.getConfigManager().shouldNotifyOnlyExactLevels() ||
                                plugin.getConfigManager().getNotifyAtLevels().contains(currentLevel)) {

                            Component message = miniMessage.deserialize(plugin.getConfigManager().getHealthUpdateNotification());
                            player.sendMessage(message);
                        }
                    }
                    // Stops at the first tier found, whether it changed anything or not, so lower
                    // tiers are never applied.
                    break;
                }
            }

            plugin.getStatBoostHandler().applyStatBoost(player);

        } catch (Exception e) {
            plugin.getLogger().severe("Failed to update health: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
