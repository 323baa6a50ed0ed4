// Stand-in for NeoForge 21.1's DeferredHolder: makes its value once, on first get().
package net.neoforged.neoforge.registries;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id; private Supplier<? extends T> make; private T value;
    protected DeferredHolder(ResourceLocation id, Supplier<? extends T> make) { this.id = id; this.make = make; }
    public synchronized T get() { if (make != null) { value = make.get(); make = null; } return value; }
    public ResourceLocation getId() { return id; }
}
