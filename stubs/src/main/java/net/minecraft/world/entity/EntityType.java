// Stand-in for Minecraft's EntityType
package net.minecraft.world.entity;

/**
 * A kind of entity, known by the id it is registered under, if any.
 */
public class EntityType<T extends Entity> {
}
