// Stand-in for Minecraft's OwnableEntity
package net.minecraft.world.entity;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface OwnableEntity {

    @Nullable
    UUID getOwnerUUID();

    /**
     * Abstract and typed Entity here; Minecraft's returns a LivingEntity.
     */
    @Nullable
    Entity getOwner();
}
