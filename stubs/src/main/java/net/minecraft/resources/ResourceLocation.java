// Stand-in for Minecraft's ResourceLocation
package net.minecraft.resources;

/**
 * An id such as "minecraft:wither"; equal ids name the same thing.
 */
public record ResourceLocation(String namespace, String path) {

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
