// Stand-in for Minecraft 1.21.1's BlockEntityRendererProvider: Context from the client.
package net.minecraft.client.renderer.blockentity;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.level.block.entity.*;
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
  BlockEntityRenderer<T> create(Context context);
  class Context {
    /**
     * Minecraft's Context gets these parts through its constructor, not from the client.
     */
    private final Minecraft mc = Minecraft.getInstance();
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return mc.getBlockEntityRenderDispatcher(); }
    public ItemRenderer getItemRenderer() { return mc.getItemRenderer(); }
    public ModelPart bakeLayer(ModelLayerLocation layer) { return mc.getEntityModels().bakeLayer(layer); }
    public Font getFont() { return mc.font; }
  }
}
