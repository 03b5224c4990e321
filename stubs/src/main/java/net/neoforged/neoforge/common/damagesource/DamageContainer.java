// Stand-in for NeoForge's DamageContainer
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {

    private final DamageSource source;
    private final float newDamage;

    /**
     * The damage is what is left after armour, shields and immunity: zero when nothing got through.
     */
    public DamageContainer(DamageSource source, float newDamage) {
        this.source = source;
        this.newDamage = newDamage;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getNewDamage() {
        return newDamage;
    }
}
