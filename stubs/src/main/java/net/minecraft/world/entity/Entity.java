// Stand-in for Minecraft's Entity
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {

    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private final String name;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    public Entity(EntityType<?> type, Level level, String name) {
        this.type = type;
        this.level = level;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * One block wide and two high around the entity's feet, whatever its kind.
     */
    public AABB getBoundingBox() {
        return new AABB(x - 0.5, y, z - 0.5, x + 0.5, y + 2, z + 0.5);
    }

    /**
     * Takes the entity out of its level; for a player, that is leaving the server.
     */
    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
