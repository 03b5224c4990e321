// Stand-in for NeoForge's ModContainer
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;

import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A loaded mod, as the host makes it for a mod id and the folder that holds the config files.
 */
public class ModContainer {

    private final String modId;
    private final Path configFolder;

    /**
     * Loads the mod's en_us lang file from the class path, so that its chat text can be read.
     */
    public ModContainer(String modId, Path configFolder) {
        this.modId = modId;
        this.configFolder = configFolder;
        try (InputStream in = ModContainer.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet()
                        .forEach(entry -> Component.TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Loads the spec from "<mod id>-<type>.toml" in the config folder there and then.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        spec.load(configFolder.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
