// Stand-in for NeoForge 21.1's ModConfigSpec: values in memory (no file).
package net.neoforged.neoforge.common;
import net.neoforged.fml.config.IConfigSpec;
public class ModConfigSpec implements IConfigSpec {
    public static class Builder {
        public Builder comment(String... lines) { return this; }
        public BooleanValue define(String path, boolean def) { return new BooleanValue(def); }
        /**
         * Min and max are dropped; no range check.
         */
        public IntValue defineInRange(String path, int def, int min, int max) { return new IntValue(def); }
        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V def) { return new EnumValue<>(def); }
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }
    public static class ConfigValue<T> {
        private final T def; private volatile T value;
        ConfigValue(T def) { this.def = value = def; }
        /**
         * Gives the default before loading; NeoForge throws then.
         */
        public T get() { return value; }
        public T getDefault() { return def; }
        public void set(T v) { value = v; }
    }
    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(boolean d) { super(d); } }
    public static class IntValue extends ConfigValue<Integer> { IntValue(int d) { super(d); } }
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> { EnumValue(T d) { super(d); } }
}
