/*
 * Checks how level tiers reach max health and other attributes on experience changes, joins,
 * deaths and respawns, through the test server's events and ticks. reachLevel sets a level, fires
 * a zero-point experience change and runs two ticks, so after it both the tier and any heal have
 * landed. Tests that watch timing tick by hand instead. Config edits are loaded with the config
 * manager's reloadConfig.
 */
package plugin.echoblock.xp2hp;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Max health and stat boosts follow the level tiers through experience, joins, deaths and respawns.
 */
class LevelTest extends ServerTest {
    private Player steve;

    @BeforeEach
    void joinSteve() {
        steve = server.join("Steve", false);
    }

    private double attribute(Player player, Attribute attribute) {
        return player.getAttribute(attribute).getBaseValue();
    }

    @Test
    void experienceGainAppliesTierThenHealsAndNotifies() {
        // 160 points is the sum of the vanilla costs 2L+7 for levels 0 to 9 (7+9+…+25), so Steve
        // ends exactly on level 10.
        server.giveExp(steve, 160);
        assertEquals(10, steve.getLevel());
        // The server fires the experience event before it adds points, and the tier is only
        // expected after the next tick.
        assertEquals(20.0, attribute(steve, Attribute.MAX_HEALTH));
        server.tick(1);
        assertEquals(24.0, attribute(steve, Attribute.MAX_HEALTH));
        assertEquals(2.0, attribute(steve, Attribute.ATTACK_DAMAGE));
        assertEquals(List.of("You are growing Stronger!"), steve.getMessages());
        // The heal to the new maximum comes one tick after the tier, not with it.
        assertEquals(20.0, steve.getHealth());
        server.tick(1);
        assertEquals(24.0, steve.getHealth());
    }

    @Test
    void highestTierAtOrBelowLevelReplacesFormerBoosts() {
        reachLevel(steve, 25);
        assertEquals(30.0, attribute(steve, Attribute.MAX_HEALTH));
        assertEquals(2.0, attribute(steve, Attribute.ARMOR));
        assertEquals(0.12, attribute(steve, Attribute.MOVEMENT_SPEED), 1e-9);
        // Dropping to 15 falls back to the level 10 tier: armor and speed, raised at 25, must
        // return to 0.0 and 0.1 rather than keep the old boost.
        reachLevel(steve, 15);
        assertEquals(24.0, attribute(steve, Attribute.MAX_HEALTH));
        assertEquals(2.0, attribute(steve, Attribute.ATTACK_DAMAGE));
        assertEquals(0.0, attribute(steve, Attribute.ARMOR));
        assertEquals(0.1, attribute(steve, Attribute.MOVEMENT_SPEED));
        // Neither zero-point change through reachLevel leaves a notice.
        assertEquals(List.of(), steve.getMessages());
    }

    @Test
    void joinAppliesTierAtOnce() throws Exception {
        writeConfig(bundledConfig().replace("0: 20.0", "0: 22.0"));
        plugin.getConfigManager().reloadConfig();
        // No tick runs here, so the joining player must already carry the edited level 0 tier.
        assertEquals(22.0, attribute(server.join("Alex", false), Attribute.MAX_HEALTH));
    }

    @Test
    void deathResetsNextTickUnlessKeepInventory() {
        reachLevel(steve, 20);
        server.kill(steve);
        // Right after death the tier is unchanged, although kill has already reset experience; the
        // reset tier only shows after one tick.
        assertEquals(30.0, attribute(steve, Attribute.MAX_HEALTH));
        server.tick(1);
        assertEquals(0, steve.getLevel());
        assertEquals(20.0, attribute(steve, Attribute.MAX_HEALTH));
        assertEquals(1.0, attribute(steve, Attribute.ATTACK_DAMAGE));

        // With keepInventory, kill keeps experience, so level 20 and its boosts survive.
        server.getWorld().setGameRule("keepInventory", true);
        reachLevel(steve, 20);
        server.kill(steve);
        server.tick(1);
        assertEquals(20, steve.getLevel());
        assertEquals(30.0, attribute(steve, Attribute.MAX_HEALTH));
        assertEquals(3.0, attribute(steve, Attribute.ATTACK_DAMAGE));
    }

    @Test
    void respawnAppliesTierTenTicksLater() throws Exception {
        writeConfig(bundledConfig().replace("0: 20.0", "0: 22.0"));
        plugin.getConfigManager().reloadConfig();
        server.kill(steve);
        server.tick(1);
        server.respawn(steve);
        // Nine ticks after respawn the old 20.0 is still in place; two more cover tick ten and one
        // after it, when the edited tier and a full heal to 22 are expected.
        server.tick(9);
        assertEquals(20.0, attribute(steve, Attribute.MAX_HEALTH));
        server.tick(2);
        assertEquals(22.0, attribute(steve, Attribute.MAX_HEALTH));
        assertEquals(22.0, steve.getHealth());
    }

    @Test
    void onlyPlayersWithAUseNodeAreTouched() {
        // Denying xp2hp.use excludes Steve, while Alex, denied the same node, is still updated
        // because xh.use is granted.
        steve.setPermission("xp2hp.use", false);
        Player alex = server.join("Alex", false);
        alex.setPermission("xp2hp.use", false);
        alex.setPermission("xh.use", true);
        reachLevel(steve, 20);
        reachLevel(alex, 20);
        assertEquals(20.0, attribute(steve, Attribute.MAX_HEALTH));
        assertEquals(1.0, attribute(steve, Attribute.ATTACK_DAMAGE));
        assertEquals(30.0, attribute(alex, Attribute.MAX_HEALTH));
    }

    @Test
    void prefixedNamesApplyAndBadStatBoostEntriesAreSkipped() throws Exception {
        // Covers a minecraft:generic. prefixed name, an entry with no value, max_health, a name
        // with no player attribute and a value that is not a number.
        writeConfig("""
                max-health-on-level:
                  0: 20.0
                stat-boost-on-level:
                  0: ["minecraft:generic.armor;2", "luck", "max_health;10", "flying_speed;1"]
                  5: ["attack_damage;1", "armor;x"]
                """);
        plugin.getConfigManager().reloadConfig();
        reachLevel(steve, 5);
        // The prefixed entry sets armor, and armor stays 2 at level 5 even though that tier's
        // armor;x is unusable.
        assertEquals(2.0, attribute(steve, Attribute.ARMOR));
        assertEquals(1.0, attribute(steve, Attribute.ATTACK_DAMAGE));
        assertEquals(0.0, attribute(steve, Attribute.LUCK));
        assertEquals(20.0, attribute(steve, Attribute.MAX_HEALTH));
    }

    @Test
    void configWithoutHealthTiersLeavesPluginRunning() throws Exception {
        writeConfig("stat-boost-on-level:\n  0: [\"armor;1\"]\n");
        plugin.getConfigManager().reloadConfig();
        reachLevel(steve, 30);
        // With no max-health-on-level section, max health keeps 20.0 while stat boosts still
        // apply, and a later reload still reports success.
        assertEquals(20.0, attribute(steve, Attribute.MAX_HEALTH));
        assertEquals(1.0, attribute(steve, Attribute.ARMOR));
        assertEquals(List.of("XP2HP config reloaded."), run(server.getConsole(), "xp2hp reload"));
    }
}
