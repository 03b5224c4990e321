// Stand-in for NeoForge's LivingDamageEvent
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/**
 * Pre extends Event directly here, whereas NeoForge's Pre is a LivingEvent.
 */
public class LivingDamageEvent {

    /**
     * Posted when damage is about to lower an entity's health.
     */
    public static class Pre extends Event {

        private final LivingEntity entity;
        private final DamageContainer container;

        public Pre(LivingEntity entity, DamageContainer container) {
            this.entity = entity;
            this.container = container;
        }

        public LivingEntity getEntity() {
            return entity;
        }

        public DamageContainer getContainer() {
            return container;
        }
    }
}
