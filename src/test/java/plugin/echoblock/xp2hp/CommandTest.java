/*
 * Drives the xp2hp command through the test server's dispatch and tab completion, and checks the
 * exact lines each sender gets back. Each test starts with the console, Steve joined without op
 * and Alex joined as op, so permission checks can be compared between them. Config edits through
 * writeConfig only count after a reload. Commands that change a player are expected to land on a
 * later tick, so those tests tick before they check levels and attributes.
 */
package plugin.echoblock.xp2hp;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * /xp2hp as the console and as players, through the command registered from plugin.yml.
 */
class CommandTest extends ServerTest {
    /**
     * Expected for a bare command and for an unknown subcommand alike; the leading slash is
     * optional because dispatch strips it.
     */
    private static final String USAGE = "/xp2hp <info|reload|get|set>";
    private CommandSender console;
    private Player steve;
    private Player alex;

    @BeforeEach
    void joinPlayers() {
        console = server.getConsole();
        steve = server.join("Steve", false);
        alex = server.join("Alex", true);
    }

    @Test
    void noOrUnknownSubcommandShowsUsage() {
        assertEquals(List.of(USAGE), run(console, "xp2hp"));
        assertEquals(List.of(USAGE), run(steve, "/xp2hp bogus"));
    }

    @Test
    void reloadAppliesEditedTierForAdminsOnly() throws Exception {
        // Raises the level 10 health tier in the bundled config from 24 to 26; the written file
        // does nothing until a permitted reload.
        writeConfig(bundledConfig().replace("10: 24.0", "10: 26.0"));
        assertEquals(List.of("You don't have permission to reload the config."), run(steve, "xp2hp reload"));
        steve.setPermission("xp2hp.admin", true);
        assertEquals(List.of("XP2HP config reloaded."), run(steve, "xp2hp reload"));

        run(alex, "xp2hp set Steve 10");
        // A set from a player also lands a tick later, so 26 here shows the reloaded tier is in
        // use.
        server.tick(1);
        assertEquals(26.0, steve.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
    }

    @Test
    void getShowsOwnOrNamedPlayersStats() {
        steve.getAttribute(Attribute.ARMOR).setBaseValue(3);
        List<String> own = run(steve, "xp2hp get");
        assertEquals(List.of("Steve's Stats:", "Health: 20.0", "Attack Damage: 1.0", "Armor: 3.0", "Speed: 0.1",
                "Attack Speed: 4.0", "Luck: 0.0", "Attack Knockback: 0.0", "Scale: 1.0"), own);
        // The console reaches Steve by a lowercase name because the server keys players by
        // lowercased names, and both senders must get identical lines.
        assertEquals(own, run(console, "xp2hp get steve"));
    }

    @Test
    void getNeedsAKnownPlayerFromTheConsole() {
        assertEquals(List.of("Usage: /xp2hp get <player>"), run(console, "xp2hp get"));
        assertEquals(List.of("Player not found."), run(steve, "xp2hp get Nobody"));
    }

    @Test
    void setChangesLevelHealthAndBoostsOnThePlayersThreadThenHeals() {
        // The console's dispatch sets the server's global-region flag, so Steve is not owned by
        // the current region: nothing is said and the level stays 0 until the next tick.
        assertEquals(List.of(), run(console, "xp2hp set Steve 20"));
        assertEquals(0, steve.getLevel());
        server.tick(1);
        assertEquals(List.of("Set Steve's level to 20 and updated their health."), console.getMessages());
        assertEquals(20, steve.getLevel());
        assertEquals(30.0, steve.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        assertEquals(3.0, steve.getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue());
        // Max health and damage already follow the level 20 tier, but health stays 20 until a
        // second tick heals Steve to the new 30.
        assertEquals(20.0, steve.getHealth());
        server.tick(1);
        assertEquals(30.0, steve.getHealth());
    }

    @Test
    void setRefusesBadRequestsAndKeepsTheLevel() {
        assertEquals(List.of("You lack permission to use this command."), run(steve, "xp2hp set Steve 5"));
        assertEquals(List.of("Usage: /xp2hp set <player> <level>"), run(alex, "xp2hp set Steve"));
        assertEquals(List.of("Target player not found."), run(alex, "xp2hp set Nobody 5"));
        assertEquals(List.of("Invalid level: must be a number."), run(alex, "xp2hp set Steve ten"));
        // The bounds are inclusive: 401 and -1 are refused, and the 400 below is accepted.
        String range = "Level must be between 0 and 400. (Set allow-unsafe-levels to true in config to override.)";
        assertEquals(List.of(range), run(alex, "xp2hp set Steve 401"));
        assertEquals(List.of(range), run(alex, "xp2hp set Steve -1"));
        assertEquals(0, steve.getLevel());
        run(alex, "xp2hp set Steve 400");
        server.tick(1);
        assertEquals(400, steve.getLevel());
    }

    @Test
    void unsafeLevelsAllowedByConfig() throws Exception {
        writeConfig(bundledConfig().replace("allow-unsafe-levels: false", "allow-unsafe-levels: true"));
        run(console, "xp2hp reload");
        run(console, "xp2hp set Steve 1000");
        server.tick(1);
        assertEquals(1000, steve.getLevel());
    }

    @Test
    void tabCompletesSubcommandsThenPlayerNames() {
        assertEquals(List.of("info", "reload", "get", "set"), server.tabComplete(console, "xp2hp "));
        assertEquals(List.of("reload"), server.tabComplete(console, "xp2hp RE"));
        // Names come back sorted, Alex before Steve, though Steve joined first and the server
        // keeps join order.
        assertEquals(List.of("Alex", "Steve"), server.tabComplete(steve, "xp2hp get "));
        // Subcommand matching ignores case, and the prefix s matches Steve's capital S; info, at
        // the next line, completes no names.
        assertEquals(List.of("Steve"), server.tabComplete(steve, "xp2hp SET s"));
        assertEquals(List.of(), server.tabComplete(steve, "xp2hp info s"));
    }
}
