// Stand-in for NeoForge 21.1's DeferredRegister: lazy holders, registered on RegisterEvent.
package net.neoforged.neoforge.registries;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key; private final String ns;
    private final List<DeferredHolder<T, ?>> entries = new ArrayList<>();
    protected DeferredRegister(ResourceKey<? extends Registry<T>> key, String ns) { this.key = key; this.ns = ns; }
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String ns) { return new DeferredRegister<>(key, ns); }
    public static Blocks createBlocks(String ns) { return new Blocks(ns); }
    public static Items createItems(String ns) { return new Items(ns); }
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) { return add(new DeferredHolder<>(id(name), sup)); }
    protected ResourceLocation id(String name) { return ResourceLocation.fromNamespaceAndPath(ns, name); }
    /**
     * Repeated names are not rejected here; NeoForge throws on a duplicate.
     */
    protected <H extends DeferredHolder<T, ?>> H add(H h) { entries.add(h); return h; }
    /**
     * A second call adds a second listener; NeoForge throws on a second bus and refuses new
     * entries after registration.
     */
    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, e -> entries.forEach(h -> e.register(key, h.getId(), h::get))); }
    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String ns) { super(Registries.BLOCK, ns); }
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> sup) { return add(new DeferredBlock<>(id(name), sup)); }
    }
    public static class Items extends DeferredRegister<Item> {
        protected Items(String ns) { super(Registries.ITEM, ns); }
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> sup) { return add(new DeferredItem<>(id(name), sup)); }
    }
}
