// Stand-in for Minecraft 1.21.1's InteractionResultHolder: a result with an object.
package net.minecraft.world;
public record InteractionResultHolder<T>(InteractionResult getResult, T getObject) {
  /**
   * Minecraft also has a consume factory, missing here.
   */
  public static <T> InteractionResultHolder<T> success(T t) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, t); }
  public static <T> InteractionResultHolder<T> pass(T t) { return new InteractionResultHolder<>(InteractionResult.PASS, t); }
  public static <T> InteractionResultHolder<T> fail(T t) { return new InteractionResultHolder<>(InteractionResult.FAIL, t); }
  public static <T> InteractionResultHolder<T> sidedSuccess(T t, boolean clientSide) { return new InteractionResultHolder<>(InteractionResult.sidedSuccess(clientSide), t); }
}
