// Stand-in for Minecraft 1.21.1's Player: profile, inventory, open menu, hands, experience.
package net.minecraft.world.entity.player;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public abstract class Player extends net.minecraft.world.entity.LivingEntity {
  // Not final: a client player shares it.
  protected Inventory inventory = new Inventory(this);
  private final GameProfile gameProfile;
  /**
   * Starts as a slotless menu with id 0 here; Minecraft starts it as the player's inventory menu.
   */
  public AbstractContainerMenu containerMenu = new AbstractContainerMenu(0) {};
  public int experienceLevel, totalExperience;
  public float experienceProgress;
  public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
    super(net.minecraft.world.entity.EntityType.PLAYER, level);
    setUUID(gameProfile.getId());
    this.gameProfile = gameProfile;
    moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
  }
  public Inventory getInventory() { return inventory; }
  public GameProfile getGameProfile() { return gameProfile; }
  public Component getName() { return Component.literal(gameProfile.getName()); }
  private int slot(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.selected : 40; }
  public ItemStack getItemInHand(InteractionHand hand) { return inventory.getItem(slot(hand)); }
  public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(slot(hand), stack); }
  public void awardStat(net.minecraft.stats.Stat<?> stat, int amount) {}
  public void displayClientMessage(Component message, boolean actionBar) {}
  public void sendSystemMessage(Component message) {}
  /**
   * Negative xp never lowers the level here, unlike Minecraft, which drops levels while progress
   * is below zero.
   */
  public void giveExperiencePoints(int xp) {
    experienceProgress += (float) xp / getXpNeededForNextLevel();
    totalExperience = Math.max(0, totalExperience + xp);
    while (experienceProgress >= 1.0F) {
      experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
      experienceLevel++;
      experienceProgress /= getXpNeededForNextLevel();
    }
  }
  public int getXpNeededForNextLevel() {
    int l = experienceLevel;
    return l >= 30 ? 9 * l - 158 : l >= 15 ? 5 * l - 38 : 2 * l + 7;
  }
}
