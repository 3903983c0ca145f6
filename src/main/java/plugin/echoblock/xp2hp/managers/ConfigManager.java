/*
 * Loads the plugin's settings from config.yml in its data folder, first copying the bundled
 * default file there if none exists, and turns the per-level sections into lookup maps for max
 * health, attribute boosts, natural regeneration and notification levels. initializeConfig must
 * run before the message and flag getters, because they read config, which stays null until then.
 * reloadConfig re-runs initializeConfig, clears every map and refills it. The map getters hand out
 * these same collections, so callers holding them see the new contents after each reload.
 */
package plugin.echoblock.xp2hp.managers;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import plugin.echoblock.xp2hp.XP2HPPlugin;

public class ConfigManager {

    private final XP2HPPlugin plugin;

    // Maps level → max health
    private final HashMap<Integer, Double> healthByLevel = new HashMap<>();

    // Maps level → list of attribute-boost entries (attribute key, value)
    private final Map<Integer, List<Map.Entry<String, Double>>> statBoosts = new HashMap<>();

    // Levels at which players are notified
    private final Set<Integer> notifyAtLevels = new HashSet<>();
    private boolean notifyOnlyExactLevels = false;

    // Natural regeneration settings for a level
    public static final class NaturalRegenSettings {
        /**
         * Taken from the part before the comma of a natural_regen entry; the cooldown comes from
         * the part after it and is 0 when that part is absent.
         */
        public final double multiplier;
        public final long cooldownTicks;
        public NaturalRegenSettings(double multiplier, long cooldownTicks) {
            this.multiplier = multiplier;
            this.cooldownTicks = cooldownTicks;
        }
    }

    // Maps level → natural regeneration settings
    private final Map<Integer, NaturalRegenSettings> naturalRegenByLevel = new HashMap<>();

    /**
     * Both are set by initializeConfig; the reads in the getters and in reloadConfig depend on
     * that call having happened.
     */
    private File configFile;
    private FileConfiguration config;

    public ConfigManager(XP2HPPlugin plugin) {
        this.plugin = plugin;
    }

    public HashMap<Integer, Double> getHealthMap() {
        return healthByLevel;
    }

    public Map<Integer, List<Map.Entry<String, Double>>> getStatBoostMap() {
        return statBoosts;
    }

    public Map<Integer, NaturalRegenSettings> getNaturalRegenMap() {
        return naturalRegenByLevel;
    }

    public String getHealthUpdateNotification() {
        return config.getString("max-health-update-message", "<green><bold>You are growing Stronger!</bold></green>");
    }

    public boolean shouldHealOnUpdate() {
        return config.getBoolean("heal-on-health-update", true);
    }

    public boolean isUnsafeLevelAllowed() {
        return config.getBoolean("allow-unsafe-levels", false);
    }

    public boolean shouldNotifyOnlyExactLevels() {
        return notifyOnlyExactLevels;
    }

    public Set<Integer> getNotifyAtLevels() {
        return notifyAtLevels;
    }

    public void initializeConfig() {
        File pluginFolder = plugin.getDataFolder();

        // Ensure the plugin's data folder exists
        if (!pluginFolder.exists() && !pluginFolder.mkdir()) {
            plugin.getLogger().warning("Could not create plugin folder.");
        }

        // Use config.yml for general settings
        configFile = new File(pluginFolder, "config.yml");

        if (!configFile.exists()) {
            try {
                // If createNewFile returns false, nothing is copied; if the jar has no bundled
                // config.yml, the file stays empty and loads as an empty configuration.
                if (configFile.createNewFile()) {
                    try (InputStream in = plugin.getResource("config.yml");
                         OutputStream out = new FileOutputStream(configFile)) {
                        if (in != null) ByteStreams.copy(in, out);
                    }
                }
            } catch (Exception ex) {
                plugin.getLogger().log(Level.SEVERE, "Failed to create the configuration file.", ex);
            }
        }

        // Load from config.yml
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    public void reloadConfig() {
        initializeConfig();

        config = YamlConfiguration.loadConfiguration(configFile);

        // Clear the existing data structures
        healthByLevel.clear();
        statBoosts.clear();
        notifyAtLevels.clear();
        naturalRegenByLevel.clear();

        try {
            // Get all level keys
            for (String key : Objects.requireNonNull(config.getConfigurationSection("max-health-on-level")).getKeys(false)) {
                int level = Integer.parseInt(key);
                double health = config.getDouble("max-health-on-level." + key);
                healthByLevel.put(level, health);
            }
        } catch (Exception ex) {
            plugin.getLogger().log(Level.SEVERE, "[XP2HP] Error reading config. " +
                    "Please correct or reset your config file.", ex);
        }

        // Parse optional stat-boost-on-level
        if (config.contains("stat-boost-on-level")) {
            for (String key : Objects.requireNonNull(config.getConfigurationSection("stat-boost-on-level")).getKeys(false)) {
                // The try is per level, so one bad entry drops all regular boosts of that level.
                // Any natural_regen settings already stored for that level remain.
                try {
                    int level = Integer.parseInt(key);
                    List<String> entries = config.getStringList("stat-boost-on-level." + key);
                    List<Map.Entry<String, Double>> parsed = new ArrayList<>();
                    for (String entry : entries) {
                        // Entries without a separator are skipped silently. Splitting with a limit
                        // of 2 keeps any later semicolons in the value part.
                        if (!entry.contains(";")) continue;
                        String[] parts = entry.split(";", 2);
                        String rawAttr = parts[0].toLowerCase(Locale.ROOT);
                        // The namespace is removed only for the comparison below. Regular boosts
                        // are stored under rawAttr, which is lower-cased but keeps any prefix.
                        String attrNoNs = rawAttr.replace("minecraft:", "");

                        // Special-case CUSTOM natural regeneration entry
                        if ("natural_regen".equals(attrNoNs)) {
                            // For example "minecraft:natural_regen;1.5,40" gives multiplier 1.5
                            // and cooldown 40, while "natural_regen;2" gives multiplier 2 and
                            // cooldown 0.
                            String[] vals = parts[1].split(",", 2);
                            double mult = Double.parseDouble(vals[0].trim());
                            long cd = Long.parseLong((vals.length > 1 ? vals[1] : "0").trim());
                            // store multiplier + cooldown for this level
                            naturalRegenByLevel.put(level, new NaturalRegenSettings(mult, cd));
                            continue;
                        }

                        // Default: regular numeric attribute boost
                        double value = Double.parseDouble(parts[1].trim());
                        parsed.add(Map.entry(rawAttr, value));
                    }
                    // A level whose only entries are natural_regen or entries without a separator
                    // still gets an entry here, holding an empty list.
                    statBoosts.put(level, parsed);
                } catch (Exception e) {
                    plugin.getLogger().warning("Invalid stat boost entries at level " + key + ": " + e.getMessage());
                }
            }
        }

        // Load notification-related config values
        notifyOnlyExactLevels = config.getBoolean("notify-only-exact-levels", false);
        // The set was cleared above, so it holds only the levels from the current file. Duplicate
        // levels in the list collapse into one.
        notifyAtLevels.addAll(config.getIntegerList("notify-at-levels"));
    }
}
