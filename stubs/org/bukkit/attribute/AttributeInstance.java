// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.attribute;

/**
 * One attribute of a player; with no modifiers its value is its base.
 */
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getValue() {
        return baseValue;
    }
}
