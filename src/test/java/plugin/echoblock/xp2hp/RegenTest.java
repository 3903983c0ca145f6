/*
 * Checks how satiated heals are scaled and spaced by a tier's natural_regen settings, through the
 * server's regen, which adds the event's amount unless the event was cancelled. Each test starts
 * with Steve at level 10 after 10 damage, so at 14.0 of 24.0 health.
 */
package plugin.echoblock.xp2hp;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Hunger heals follow the natural_regen multiplier and cooldown of the level's tier.
 */
class RegenTest extends ServerTest {
    private Player steve;

    @BeforeEach
    void joinDamagedSteve() {
        steve = server.join("Steve", false);
        reachLevel(steve, 10);
        server.damage(steve, 10);
    }

    @Test
    void healIsScaledByTierMultiplier() {
        // 14.0 becoming 15.5 means the 1.0 heal was scaled to 1.5 at this tier.
        server.regen(steve, 1.0);
        assertEquals(15.5, steve.getHealth());
    }

    @Test
    void healsWithinCooldownAreCancelledWithoutRestartingIt() {
        server.regen(steve, 1.0);
        // The heal 39 ticks after the first is cancelled, yet one at 40 ticks goes through, so a
        // cancelled try does not restart the cooldown.
        server.tick(39);
        server.regen(steve, 1.0);
        assertEquals(15.5, steve.getHealth());
        server.tick(1);
        server.regen(steve, 1.0);
        assertEquals(17.0, steve.getHealth());
    }

    @Test
    void otherReasonsAndDisabledGameRuleAreLeftAlone() {
        EntityRegainHealthEvent magic = new EntityRegainHealthEvent(steve, 1.0, EntityRegainHealthEvent.RegainReason.MAGIC);
        server.getPluginManager().callEvent(magic);
        assertEquals(1.0, magic.getAmount());
        assertFalse(magic.isCancelled());

        server.getWorld().setGameRule("naturalRegeneration", false);
        server.regen(steve, 1.0);
        server.regen(steve, 1.0);
        // With the rule off, both heals pass unscaled and with no cooldown: 14 + 1 + 1.
        assertEquals(16.0, steve.getHealth());
    }

    @Test
    void tierFallbackZeroMultiplierAndNoCooldown() throws Exception {
        writeConfig("""
                max-health-on-level:
                  0: 20.0
                stat-boost-on-level:
                  5: ["natural_regen;0"]
                  10: ["armor;1"]
                  20: ["natural_regen;2"]
                """);
        plugin.getConfigManager().reloadConfig();
        server.regen(steve, 1.0);
        // At level 10 the 10 tier has no natural_regen, so the heal adds nothing, taking the
        // multiplier 0 from the lower 5 tier.
        assertEquals(14.0, steve.getHealth());

        steve.setLevel(25);
        server.regen(steve, 1.0);
        server.regen(steve, 1.0);
        // Level 25 uses the 20 tier's multiplier 2 with no cooldown, so two heals in a row add 2
        // each.
        assertEquals(18.0, steve.getHealth());

        steve.setLevel(4);
        server.regen(steve, 1.0);
        assertEquals(19.0, steve.getHealth());
    }
}
