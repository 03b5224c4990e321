// Stand-in for Minecraft's ServerPlayer
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    private final List<Component> receivedMessages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
    }

    /**
     * The chat the player has received, for the host to read, and to clear once read.
     */
    public List<Component> receivedMessages() {
        return receivedMessages;
    }
}
