// Stand-in for Minecraft's TamableAnimal
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class TamableAnimal extends LivingEntity implements OwnableEntity {

    @Nullable
    private UUID ownerUUID;

    public TamableAnimal(EntityType<?> type, Level level, String name, float maxHealth) {
        super(type, level, name, maxHealth);
    }

    public void tame(Player player) {
        ownerUUID = player.getUUID();
    }

    public boolean isTame() {
        return ownerUUID != null;
    }

    @Override
    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /**
     * The owner among this animal's level's players; null when the owner is elsewhere or offline.
     */
    @Override
    @Nullable
    public LivingEntity getOwner() {
        // Null on any level that is not a ServerLevel here; Minecraft's looks the owner up on any
        // level.
        if (ownerUUID == null || !(level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        return serverLevel.players().stream()
                .filter(player -> player.getUUID().equals(ownerUUID))
                .findFirst()
                .orElse(null);
    }
}
