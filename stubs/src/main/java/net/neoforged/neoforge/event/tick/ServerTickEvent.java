// Stand-in for NeoForge's ServerTickEvent
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/**
 * Has no hasTime, unlike NeoForge's ServerTickEvent.
 */
public class ServerTickEvent {

    /**
     * Posted after each server tick.
     */
    public static class Post extends Event {

        private final MinecraftServer server;

        public Post(MinecraftServer server) {
            this.server = server;
        }

        public MinecraftServer getServer() {
            return server;
        }
    }
}
