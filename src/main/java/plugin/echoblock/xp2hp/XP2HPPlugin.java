/*
 * Bootstraps the plugin. It builds the shared configuration manager and stat boost handler, then
 * registers the experience-to-health and natural regeneration listeners and binds the xp2hp
 * command. Listeners and the command reach the shared objects through the getters, so those
 * objects are created before anything that reads them is registered.
 */
package plugin.echoblock.xp2hp;

import org.bukkit.plugin.java.JavaPlugin;

import plugin.echoblock.xp2hp.commands.CommandHandler;
import plugin.echoblock.xp2hp.listeners.ExperienceHealthHandler;
import plugin.echoblock.xp2hp.listeners.NaturalRegenController;
import plugin.echoblock.xp2hp.listeners.StatBoostHandler;
import plugin.echoblock.xp2hp.managers.ConfigManager;

public final class XP2HPPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private StatBoostHandler statBoostHandler;

    @Override
    public void onEnable() {
        // Initialize ConfigManager and StatBoostHandler
        configManager = new ConfigManager(this);
        // Both config calls run before any listener is registered, so handlers that read
        // ConfigManager during an event find it already set up.
        configManager.initializeConfig();
        configManager.reloadConfig();
        statBoostHandler = new StatBoostHandler(this);

        // Register Listeners
        getServer().getPluginManager().registerEvents(new ExperienceHealthHandler(this), this);
        getServer().getPluginManager().registerEvents(new NaturalRegenController(this), this);

        // Register Command from plugin.yml
        if (getCommand("xp2hp") != null) {
            getCommand("xp2hp").setExecutor(new CommandHandler(this));
        } else {
            getLogger().warning("Command 'xp2hp' not found in plugin.yml");
        }
    }

    @Override
    public void onDisable() {
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public StatBoostHandler getStatBoostHandler() {
        return statBoostHandler;
    }
}
