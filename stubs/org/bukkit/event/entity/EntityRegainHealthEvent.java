// Stand-in for the Paper API, not the real one: only what XP2HP calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Fired before an entity heals; a handler may change the amount or cancel the heal.
 */
public class EntityRegainHealthEvent {
    private final Entity entity;
    private final RegainReason regainReason;
    private double amount;
    private boolean cancelled;

    public EntityRegainHealthEvent(Entity entity, double amount, RegainReason regainReason) {
        this.entity = entity;
        this.amount = amount;
        this.regainReason = regainReason;
    }

    public Entity getEntity() {
        return entity;
    }

    public RegainReason getRegainReason() {
        return regainReason;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Why the entity heals: SATIATED is the natural regeneration of a fed player.
     */
    public enum RegainReason {
        SATIATED, MAGIC
    }
}
