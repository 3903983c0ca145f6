/*
 * Scales and rate-limits regeneration from saturation, following the level tier in the config.
 * Each SATIATED heal uses the highest configured tier at or below the player's level. If that
 * tier's cooldown since the player's last allowed heal has not passed, the heal is cancelled;
 * otherwise its amount is multiplied. Worlds with natural regeneration off and unconfigured levels
 * are left alone.
 */
package plugin.echoblock.xp2hp.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameRule;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;

import plugin.echoblock.xp2hp.XP2HPPlugin;
import plugin.echoblock.xp2hp.managers.ConfigManager;

public class NaturalRegenController implements Listener {

    private final XP2HPPlugin plugin;
    /**
     * World full time of each player's last allowed heal, keyed by UUID; cancelled heals do not
     * update it.
     */
    private final Map<UUID, Long> lastTick = new HashMap<>();

    public NaturalRegenController(XP2HPPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onNaturalRegen(EntityRegainHealthEvent e) {
        if (!(e.getEntity() instanceof Player p)) return;
        if (e.getRegainReason() != EntityRegainHealthEvent.RegainReason.SATIATED) return; // only vanilla natural heals

        if (Boolean.FALSE.equals(p.getWorld().getGameRuleValue(GameRule.NATURAL_REGENERATION))) return; // world disabled regen => we do nothing

        ConfigManager cfg = plugin.getConfigManager();
        ConfigManager.NaturalRegenSettings settings = null;
// pick level rule (same fallback logic as maxhealth)
        int level = p.getLevel();
        for (int i = level; i >= 0; i--) {
            settings = cfg.getNaturalRegenMap().get(i);
            if (settings != null) break;
        }
        if (settings == null) return; // not configured -> do nothing

// rate limit using game ticks
        long now = p.getWorld().getFullTime();
        Long last = lastTick.get(p.getUniqueId());
        if (last != null && (now - last) < settings.cooldownTicks) {
            e.setCancelled(true); // skip this micro-heal
            return;
        }

// scale the vanilla micro amount
        double scaled = e.getAmount() * settings.multiplier;
        if (scaled <= 0.0) {
            e.setCancelled(true);
            return;
        }

        e.setAmount(scaled);
        lastTick.put(p.getUniqueId(), now);
    }
}
