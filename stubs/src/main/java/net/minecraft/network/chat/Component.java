// Stand-in for Minecraft's Component
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface Component {

    /**
     * The text of the loaded mods' lang files by key, filled as each mod is loaded.
     */
    Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text);
    }

    /**
     * The text as a player reads it, without colours.
     */
    String getString();

    MutableComponent copy();
}
