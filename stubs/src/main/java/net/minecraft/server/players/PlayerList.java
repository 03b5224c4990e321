// Stand-in for Minecraft's PlayerList
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * The players online: those in one of the server's levels.
 */
public class PlayerList {

    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Null for a player who is offline, or for an id that is no player's.
     */
    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                if (player.getUUID().equals(id)) {
                    return player;
                }
            }
        }
        return null;
    }
}
