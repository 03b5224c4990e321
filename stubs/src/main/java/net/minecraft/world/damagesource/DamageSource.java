// Stand-in for Minecraft's DamageSource
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {

    @Nullable
    private final Entity entity;
    @Nullable
    private final Entity directEntity;

    /**
     * For an arrow, the shooter is to blame and the arrow is what hit; for a sword, both are the player.
     */
    public DamageSource(@Nullable Entity entity, @Nullable Entity directEntity) {
        this.entity = entity;
        this.directEntity = directEntity;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }
}
