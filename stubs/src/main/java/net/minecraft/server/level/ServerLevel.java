// Stand-in for Minecraft's ServerLevel
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * One dimension of the server, with the entities in it.
 */
public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Adds every entity, even one added before; Minecraft's returns false for an entity whose UUID
     * the level already holds.
     */
    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /**
     * Discarded entities are no longer in the level, so they are never found.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream()
                .filter(entity -> !entity.isRemoved() && type.isInstance(entity))
                .map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box) && filter.test(entity))
                .toList();
    }

    public List<ServerPlayer> players() {
        return entities.stream()
                .filter(entity -> !entity.isRemoved() && entity instanceof ServerPlayer)
                .map(ServerPlayer.class::cast)
                .toList();
    }
}
