// Stand-in for Minecraft's MinecraftServer
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;

    public ServerLevel createLevel() {
        ServerLevel level = new ServerLevel(this);
        levels.add(level);
        return level;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * Advances the game by one tick; the host posts the tick's events after it.
     */
    public void tickServer() {
        tickCount++;
    }

    public int getTickCount() {
        return tickCount;
    }
}
