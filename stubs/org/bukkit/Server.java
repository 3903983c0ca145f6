// Stand-in for the Paper server, not the real one: one world, its players, commands and ticks.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import net.kyori.adventure.text.Component;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server: runs commands, performs player actions with the events a real server fires, and ticks.
 */
public class Server {
    private final World world = new World();
    private final RegionScheduler regionScheduler = new RegionScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE") {
        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    };

    private boolean onGlobalRegion;

    public Server() {
        Bukkit.setServer(this);
    }

    /**
     * Takes a plugin's commands and permission defaults from its plugin.yml.
     */
    public void register(PluginDescriptionFile description) {
        description.getCommands().forEach((name, settings) ->
                commands.put(name, new PluginCommand(name, String.valueOf(settings.get("usage")))));
        description.getPermissions().forEach((node, settings) ->
                permissionDefaults.put(node, String.valueOf(settings.getOrDefault("default", "op"))));
    }

    public World getWorld() {
        return world;
    }

    public RegionScheduler getRegionScheduler() {
        return regionScheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsole() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * plugin.yml's default for a node: true, false, op or not op; op when it names none.
     */
    public String getPermissionDefault(String node) {
        return permissionDefaults.getOrDefault(node, "op");
    }

    /**
     * False while a console command runs: as on Folia, the console's commands run on the global
     * region, which owns no player.
     */
    public boolean isOwnedByCurrentRegion(Entity entity) {
        // Ignores the entity, unlike Paper, which checks whether the current thread owns the
        // region holding that entity; here only the console-command flag decides.
        return !onGlobalRegion;
    }

    public Player getPlayer(String name) {
        // Exact name only, ignoring case, while Bukkit's getPlayer falls back to an online player
        // whose name starts with the given text, so a partial name finds nobody here.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Runs a command line, with or without its slash, as the sender.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
        } else {
            onGlobalRegion = sender == console;
            try {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            } finally {
                onGlobalRegion = false;
            }
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, world, op);
        players.put(name.toLowerCase(Locale.ROOT), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void giveExp(Player player, int points) {
        pluginManager.callEvent(new PlayerExpChangeEvent(player));
        player.giveExp(points);
    }

    public void damage(Player player, double amount) {
        // Lowers health directly and fires no damage event, unlike real damage, which goes through
        // EntityDamageEvent first.
        player.setHealth(Math.max(0, player.getHealth() - amount));
    }

    /**
     * A fed player's natural heal: unless cancelled, the event's amount, up to the max health.
     */
    public void regen(Player player, double amount) {
        EntityRegainHealthEvent event = new EntityRegainHealthEvent(player, amount, EntityRegainHealthEvent.RegainReason.SATIATED);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.setHealth(Math.min(maxHealth(player), player.getHealth() + event.getAmount()));
        }
    }

    public void kill(Player player) {
        player.setHealth(0);
        pluginManager.callEvent(new PlayerDeathEvent(player));
        if (!world.getGameRuleValue(GameRule.KEEP_INVENTORY)) player.resetExp();
    }

    public void respawn(Player player) {
        player.setHealth(maxHealth(player));
        pluginManager.callEvent(new PlayerRespawnEvent(player));
    }

    public double maxHealth(Player player) {
        return player.getAttribute(Attribute.MAX_HEALTH).getValue();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.advanceTime();
            regionScheduler.tick();
        }
    }
}
