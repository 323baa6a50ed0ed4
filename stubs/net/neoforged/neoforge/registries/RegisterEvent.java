// Stand-in for NeoForge 21.1's RegisterEvent: one per registry.
package net.neoforged.neoforge.registries;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.neoforged.bus.api.Event;
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key; private final Registry<?> registry;
    public RegisterEvent(ResourceKey<? extends Registry<?>> key, Registry<?> registry) { this.key = key; this.registry = registry; }
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> k, ResourceLocation name, Supplier<T> value) {
        if (k.equals(key)) Registry.register((Registry<T>) registry, name, value.get());
    }
}
