// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.command;

import java.util.List;

/**
 * Offers completions for the last argument of a command.
 */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
