// Stand-in for NeoForge 21.1's DeferredBlock.
package net.neoforged.neoforge.registries;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> {
    /**
     * NeoForge's constructor takes only a ResourceKey.
     */
    protected DeferredBlock(ResourceLocation id, Supplier<? extends T> f) { super(id, f); }
}
