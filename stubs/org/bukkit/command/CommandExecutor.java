// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.command;

/**
 * Runs a command; false asks for the command's usage to be shown.
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
