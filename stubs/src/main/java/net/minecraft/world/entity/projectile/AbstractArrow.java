// Stand-in for Minecraft's AbstractArrow
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Concrete here; Minecraft's AbstractArrow is abstract.
 */
public class AbstractArrow extends Projectile {

    public AbstractArrow(EntityType<?> type, Level level, String name) {
        super(type, level, name);
    }
}
