// Stand-in for Minecraft's MutableComponent
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {

    @Nullable
    private final String key;
    private final String text;
    private final Object[] args;

    MutableComponent(@Nullable String key, String text, Object... args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    /**
     * A translatable text is formatted from its lang entry, its arguments read as text in turn; a key
     * that no lang file holds is shown as it is.
     */
    @Override
    public String getString() {
        String template = key == null ? null : TRANSLATIONS.get(key);
        if (template == null) {
            return text;
        }
        return String.format(template, Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                .toArray());
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(key, text, args);
    }

    /**
     * Colours only show on a game client, which this stand-in has not, so the text is unchanged.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }
}
