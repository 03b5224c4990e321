// Stand-in for Minecraft's Projectile
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Projectile extends Entity {

    @Nullable
    private Entity owner;

    public Projectile(EntityType<?> type, Level level, String name) {
        super(type, level, name);
    }

    /**
     * Whoever shot or threw it: a player, or a mob such as a pet.
     */
    @Nullable
    public Entity getOwner() {
        return owner;
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
    }
}
