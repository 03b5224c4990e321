// Stand-in for Minecraft's Registry
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class Registry<T> {

    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        keys.put(value, id);
        return value;
    }

    /**
     * Null for a value that was never registered, such as a type that no loaded mod declares.
     */
    @Nullable
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
