/*
 * Handles the xp2hp command and its tab completion. onCommand dispatches on the first argument to
 * four subcommands. They print plugin info, reload the config, show a player's base attribute
 * values, or set a player's level and recompute their max health. A missing or unknown subcommand
 * prints the usage line and still returns true, so the server adds no usage text of its own.
 * Setting a level reaches ExperienceHealthHandler.updateHealth by reflection on a fresh handler,
 * which reads the same shared config and stat boost handler as the registered listener.
 */
package plugin.echoblock.xp2hp.commands;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import plugin.echoblock.xp2hp.XP2HPPlugin;
import plugin.echoblock.xp2hp.listeners.ExperienceHealthHandler;

public class CommandHandler implements CommandExecutor, TabCompleter {
    private final XP2HPPlugin plugin;
    private final MiniMessage mm = MiniMessage.miniMessage();

    public CommandHandler(XP2HPPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String @NotNull [] args) {
        // Returns false only when this executor is bound to a command of another name; every other
        // path returns true.
        if (!command.getName().equalsIgnoreCase("xp2hp")) return false;
        if (args.length == 0) {
            sendUsage(sender);
            return true;
        }
        // Subcommand names match without regard to case; anything other than the four names falls
        // to the usage message.
        switch (args[0].toLowerCase()) {
            case "info" -> sendInfo(sender);
            case "reload" -> handleReload(sender);
            case "get" -> handleGet(sender, args);
            case "set" -> handleSet(sender, args);
            default -> sendUsage(sender);
        }
        return true;
    }

    private void sendUsage(CommandSender sender) {
        sender.sendMessage(mm.deserialize("<yellow>/xp2hp <info|reload|get|set>"));
    }

    private void sendInfo(CommandSender sender) {
        sender.sendMessage(mm.deserialize("<gold>Plugin: <reset><plugin>", Placeholder.unparsed("plugin", plugin.getDescription().getName())));
        sender.sendMessage(mm.deserialize("<gold>Version: <reset><version>", Placeholder.unparsed("version", plugin.getDescription().getVersion())));
        // getAuthors() is printed through List.toString, so the authors show in bracketed,
        // comma-separated form, e.g. [A, B].
        sender.sendMessage(mm.deserialize("<gold>Authors: <reset><authors>", Placeholder.unparsed("authors", plugin.getDescription().getAuthors().toString())));
    }

    private void handleReload(CommandSender sender) {
        // Reload requires xp2hp.admin, while info and get run without any permission check here.
        if (!sender.hasPermission("xp2hp.admin")) {
            sender.sendMessage(mm.deserialize("<red>You don't have permission to reload the config."));
            return;
        }
        plugin.getConfigManager().reloadConfig();
        sender.sendMessage(mm.deserialize("<green>XP2HP config reloaded."));
    }

    private void handleGet(CommandSender sender, String[] args) {
        // A console caller must name a player; a player who gives no second argument sees their
        // own stats.
        if (!(sender instanceof Player) && args.length < 2) {
            sender.sendMessage(mm.deserialize("<red>Usage: /xp2hp get <player>"));
            return;
        }
        // Bukkit.getPlayer looks up online players only, so an offline or unknown name ends in the
        // null branch below.
        Player target = (args.length >= 2) ? Bukkit.getPlayer(args[1]) : (Player) sender;

        if (target == null) {
            sender.sendMessage(mm.deserialize("<red>Player not found."));
            return;
        }

        // These are base values without modifiers, so they show what StatBoostHandler and
        // updateHealth wrote, not bonuses from gear or effects.
        double health = getStat(target, Attribute.MAX_HEALTH);
        double damage = getStat(target, Attribute.ATTACK_DAMAGE);
        double armor = getStat(target, Attribute.ARMOR);
        double speed = getStat(target, Attribute.MOVEMENT_SPEED);
        double attackSpeed = getStat(target, Attribute.ATTACK_SPEED);
        double luck = getStat(target, Attribute.LUCK);
        double knockback = getStat(target, Attribute.ATTACK_KNOCKBACK);
        double scale = getStat(target, Attribute.SCALE);

        sender.sendMessage(mm.deserialize("<gray><player>'s Stats:</gray>", Placeholder.unparsed("player", target.getName())));
        sender.sendMessage(mm.deserialize("<yellow>Health: <white><val>", Placeholder.unparsed("val", String.valueOf(health))));
        sender.sendMessage(mm.deserialize("<yellow>Attack Damage: <white><val>", Placeholder.unparsed("val", String.valueOf(damage))));
        sender.sendMessage(mm.deserialize("<yellow>Armor: <white><val>", Placeholder.unparsed("val", String.valueOf(armor))));
        sender.sendMessage(mm.deserialize("<yellow>Speed: <white><val>", Placeholder.unparsed("val", String.valueOf(speed))));
        sender.sendMessage(mm.deserialize("<yellow>Attack Speed: <white><val>", Placeholder.unparsed("val", String.valueOf(attackSpeed))));
        sender.sendMessage(mm.deserialize("<yellow>Luck: <white><val>", Placeholder.unparsed("val", String.valueOf(luck))));
        sender.sendMessage(mm.deserialize("<yellow>Attack Knockback: <white><val>", Placeholder.unparsed("val", String.valueOf(knockback))));
        sender.sendMessage(mm.deserialize("<yellow>Scale: <white><val>", Placeholder.unparsed("val", String.valueOf(scale))));
    }

    private void handleSet(CommandSender sender, String[] args) {
        // Set needs xp2hp.admin.set, a node separate from the xp2hp.admin node checked by reload.
        if (!sender.hasPermission("xp2hp.admin.set")) {
            sender.sendMessage(mm.deserialize("<red>You lack permission to use this command."));
            return;
        }
        if (args.length < 3) {
            sender.sendMessage(mm.deserialize("<red>Usage: /xp2hp set <player> <level>"));
            return;
        }
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(mm.deserialize("<red>Target player not found."));
            return;
        }
        int level;
        try {
            // Integer.parseInt rejects decimals and values outside int range, such as 12.5 or
            // 99999999999, and both get the message below.
            level = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            sender.sendMessage(mm.deserialize("<red>Invalid level: must be a number."));
            return;
        }
        // Unless unsafe levels are allowed, only 0 to 400 inclusive passes: -1 and 401 are refused
        // and 400 is accepted. Negative levels are reachable only with that flag on.
        if (!plugin.getConfigManager().isUnsafeLevelAllowed() && (level < 0 || level > 400)) {
            sender.sendMessage(mm.deserialize("<red>Level must be between 0 and 400. (Set allow-unsafe-levels to true in config to override.)"));
            return;
        }

        // The change runs on the target's own scheduler, so it happens on the region thread that
        // owns the player, also when the console or a player elsewhere runs the command.
        target.getScheduler().run(plugin, task -> {
            // The level is set first because updateHealth reads getLevel() to pick the health tier
            // and the boosts.
            target.setLevel(level);
            try {
                // Force update health
                ExperienceHealthHandler handler = new ExperienceHealthHandler(plugin);
                // Looks up updateHealth(Player) by reflection and invokes it on a new handler that
                // is never registered as a listener. The method takes all its state from the
                // plugin, so any instance gives the same result.
                var m = ExperienceHealthHandler.class.getDeclaredMethod("updateHealth", Player.class);
                m.setAccessible(true);
                m.invoke(handler, target);
            } catch (Exception e) {
                // Only failures of the reflective lookup or call end here. The success message is
                // then skipped.
                sender.sendMessage(mm.deserialize("<red>Failed to update health: <error>", Placeholder.unparsed("error", e.getMessage())));
                return;
            }

            sender.sendMessage(mm.deserialize("<green>Set <player>'s level to <level> and updated their health.",
                    Placeholder.unparsed("player", target.getName()),
                    Placeholder.unparsed("level", String.valueOf(level))));
        }, null);
    }

    /**
     * Returns the attribute's base value, or 0 when the player lacks that attribute, so a missing
     * one prints as 0.0.
     */
    private double getStat(Player player, Attribute attribute) {
        AttributeInstance attr = player.getAttribute(attribute);
        return attr != null ? attr.getBaseValue() : 0;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                                @NotNull String alias, @NotNull String @NotNull [] args) {
        if (!command.getName().equalsIgnoreCase("xp2hp")) return Collections.emptyList();
        // The first argument completes from the four subcommands by case-insensitive prefix, e.g.
        // "re" gives [reload].
        if (args.length == 1) {
            return Stream.of("info", "reload", "get", "set")
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("get") || args[0].equalsIgnoreCase("set"))) {
            // Only get and set take a player name as the second argument. Online names are
            // filtered by case-insensitive prefix and then sorted, and later arguments get no
            // suggestions.
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                    .sorted()
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
