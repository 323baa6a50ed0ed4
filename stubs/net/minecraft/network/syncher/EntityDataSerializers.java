// Stand-in for Minecraft 1.21.1's EntityDataSerializers.
package net.minecraft.network.syncher;
import net.minecraft.world.item.ItemStack;
public class EntityDataSerializers {
  /**
   * No codec or copy here; Minecraft's ITEM_STACK serializer copies stacks.
   */
  public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {};
  public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
  public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>() {};
  public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
  public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
}
