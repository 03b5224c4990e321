// Stand-in for NeoForge's ModConfigSpec
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.jetbrains.annotations.Nullable;

/**
 * The values that a mod defines, each read from its config file once the file is loaded.
 */
public class ModConfigSpec {

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Reads every value from the file, a missing file counting as empty. When anything had to be
     * corrected, the file is written anew in the order of the define calls, each key under its
     * comment. Loading again replaces the values.
     */
    public void load(Path file) {
        CommentedConfig stored = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
        CommentedConfig corrected = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            changed |= value.load(stored, corrected);
        }
        if (changed) {
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            TomlFormat.instance().createWriter().write(corrected, file, WritingMode.REPLACE);
        }
    }

    public static class Builder {

        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        /**
         * Applies to the define call that follows.
         */
        public Builder comment(String... lines) {
            comment = Arrays.stream(lines)
                    .map(line -> line.isEmpty() ? "" : " " + line)
                    .collect(Collectors.joining("\n"));
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        /**
         * Elements that fail the validator are dropped from the list read from the file.
         */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier,
                                                             Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultSupplier, stored -> stored instanceof List<?> list
                    ? (List<? extends T>) list.stream().filter(elementValidator).toList()
                    : null));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = "";
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        private final String path;
        private final Supplier<T> defaultSupplier;
        private final Function<Object, T> reader;
        String comment = "";
        @Nullable
        private T value;

        /**
         * The reader gives the value that a stored entry means, or null when it is of the wrong type,
         * so that the default is taken.
         */
        ConfigValue(String path, Supplier<T> defaultSupplier, Function<Object, T> reader) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.reader = reader;
        }

        public T get() {
            if (value == null) {
                throw new IllegalStateException("Config value " + path + " was read before its config loaded");
            }
            return value;
        }

        /**
         * Puts the value into the corrected config and returns whether the file's entry differs from
         * it. Enums are stored by constant name.
         */
        private boolean load(CommentedConfig stored, CommentedConfig corrected) {
            Object entry = stored.get(path);
            T read = entry == null ? null : reader.apply(entry);
            value = read == null ? defaultSupplier.get() : read;
            Object toStore = value instanceof Enum<?> constant ? constant.name() : value;
            corrected.set(path, toStore);
            corrected.setComment(path, comment);
            return !toStore.equals(entry);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(String path, boolean defaultValue) {
            super(path, () -> defaultValue, stored -> stored instanceof Boolean bool ? bool : null);
        }
    }

    /**
     * A number outside the range is brought to the nearest bound.
     */
    public static class IntValue extends ConfigValue<Integer> {

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, () -> defaultValue, stored -> stored instanceof Integer || stored instanceof Long
                    ? (int) Math.max(min, Math.min(max, ((Number) stored).longValue()))
                    : null);
        }
    }

    /**
     * An unknown constant name takes the default.
     */
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {

        EnumValue(String path, E defaultValue) {
            super(path, () -> defaultValue, stored -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equals(stored))
                    .findFirst()
                    .orElse(null));
        }
    }
}
