// Stand-in for Minecraft's LivingEntity
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    private final float maxHealth;
    private float health;

    public LivingEntity(EntityType<?> type, Level level, String name, float maxHealth) {
        super(type, level, name);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getHealth() {
        return health;
    }

    /**
     * Kept within 0 and the maximum, so an overheal stops at full health.
     */
    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, maxHealth));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }
}
