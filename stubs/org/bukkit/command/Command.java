// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.command;

/**
 * A command with its name and usage text.
 */
public class Command {
    private final String name;
    private final String usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }
}
