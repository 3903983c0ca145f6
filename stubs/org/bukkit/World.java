// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * The one world: its game rules, with vanilla defaults, and its full time in ticks.
 */
public class World {
    private final Map<String, Boolean> gameRules = new HashMap<>(Map.of(
            GameRule.KEEP_INVENTORY.getName(), false,
            GameRule.NATURAL_REGENERATION.getName(), true));
    private long fullTime;

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) gameRules.get(rule.getName());
    }

    /**
     * Sets a rule by name; returns false for a rule the world does not have.
     */
    public boolean setGameRule(String name, boolean value) {
        return gameRules.replace(name, value) != null;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void advanceTime() {
        fullTime++;
    }
}
