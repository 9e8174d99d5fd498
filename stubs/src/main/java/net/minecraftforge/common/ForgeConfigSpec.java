// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ForgeConfigSpec (values backed by a night-config TOML file).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.util.*;
import java.util.function.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOG = LoggerFactory.getLogger("ForgeConfigSpec");
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /** Host (ModConfig): binds the spec to its file, writes defaults for missing or invalid entries and saves. */
    public void acceptConfig(CommentedFileConfig file) {
        this.config = file;
        for (Map.Entry<List<String>, String> c : sectionComments.entrySet()) file.setComment(c.getKey(), c.getValue());
        // Only the spec's own entries are checked; keys in the file that the spec does not define
        // stay, whereas Forge's correction removes them.
        for (ConfigValue<?> v : values) {
            v.cached = null;
            Object raw = file.get(v.path);
            if (!v.valid(raw)) {
                Object fixed = v.correct(raw);
                if (raw != null) LOG.warn("Incorrect key {} was corrected from {} to {}.", String.join(".", v.path), raw, fixed);
                file.set(v.path, fixed);
            }
            if (v.comment != null) file.setComment(v.path, v.comment);
        }
        // Saves on every load; Forge saves only when the file needed correcting.
        file.save();
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }

        public Builder push(String path) {
            current.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > current.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + current);
            for (int i = 0; i < count; i++) current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V v) {
            List<String> path = new ArrayList<>(current);
            path.addAll(Arrays.asList(name.split("\\.")));
            v.path = List.copyOf(path);
            v.comment = comment;
            comment = null;
            values.add(v);
            return v;
        }

        public BooleanValue define(String path, boolean defaultValue) { return add(path, new BooleanValue(defaultValue)); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            range(min == Integer.MIN_VALUE, min, max == Integer.MAX_VALUE, max);
            return add(path, new IntValue(defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            range(min == -Double.MAX_VALUE, min, max == Double.MAX_VALUE, max);
            return add(path, new DoubleValue(defaultValue, min, max));
        }

        /** Forge notes the range under the value's comment. */
        private void range(boolean noMin, Object min, boolean noMax, Object max) {
            String r = noMin && noMax ? null : noMin ? "< " + max : noMax ? "> " + min : min + " ~ " + max;
            if (r != null) comment = (comment == null ? "" : comment + "\n") + "Range: " + r;
        }

        /** An invalid list is corrected by dropping its invalid elements (the default if none is left). */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(path, new ConfigValue<List<? extends T>>(defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)) {
                @Override Object correct(Object raw) {
                    if (!(raw instanceof List<?> l)) return defaultValue;
                    List<Object> kept = new ArrayList<>(l);
                    kept.removeIf(elementValidator.negate());
                    return kept.isEmpty() ? defaultValue : kept;
                }
            });
        }

        public ForgeConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("Not enough pop() calls, still inside " + current);
            return new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        List<String> path;
        String comment;
        ForgeConfigSpec spec;
        final T defaultValue;
        private final Predicate<Object> validator;
        T cached;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        boolean valid(Object raw) { return raw != null && validator.test(raw); }

        /** What an invalid stored value is replaced with. */
        Object correct(Object raw) { return defaultValue; }

        /** The value as stored type (e.g. a TOML integer read for a double entry). */
        T convert(Object raw) {
            @SuppressWarnings("unchecked") T t = (T) raw;
            return t;
        }

        /** The loaded value (the default while the config file is not loaded, as in a production Forge). */
        public T get() {
            if (spec == null) throw new NullPointerException("Cannot get config value before spec is built");
            if (spec.config == null) return defaultValue;
            if (cached == null) {
                Object raw = spec.config.get(path);
                cached = valid(raw) ? convert(raw) : defaultValue;
            }
            return cached;
        }

        /** Stores the value; the file is saved right away (Forge's config files autosave). */
        public void set(T value) {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            spec.config.set(path, value);
            cached = value;
            spec.config.save();
        }

    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def, o -> o instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def, int min, int max) {
            super(def, o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max);
        }

        @Override Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double def, double min, double max) {
            super(def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
