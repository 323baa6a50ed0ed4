// Stand-in for Minecraft 1.21.1's SoundEvents.
package net.minecraft.sounds;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
public class SoundEvents {
 public static final SoundEvent AMETHYST_BLOCK_CHIME = r("block.amethyst_block.chime"), CHAIN_PLACE = r("block.chain.place"),
   CHEST_CLOSE = r("block.chest.close"), CHEST_OPEN = r("block.chest.open"), ITEM_PICKUP = r("entity.item.pickup"),
   PLAYER_LEVELUP = r("entity.player.levelup"), TRIAL_SPAWNER_ABOUT_TO_SPAWN_ITEM = r("block.trial_spawner.about_to_spawn_item"),
   UI_TOAST_CHALLENGE_COMPLETE = r("ui.toast.challenge_complete"), VAULT_ACTIVATE = r("block.vault.activate"),
   VAULT_DEACTIVATE = r("block.vault.deactivate"), VAULT_EJECT_ITEM = r("block.vault.eject_item"),
   VAULT_OPEN_SHUTTER = r("block.vault.open_shutter"), VAULT_REJECT_REWARDED_PLAYER = r("block.vault.reject_rewarded_player"),
   WOOD_PLACE = r("block.wood.place");
 /**
  * Unlike Minecraft's Holder.Reference, this holder carries no registry key.
  */
 public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = new Holder.Reference<>(r("ui.button.click"));
 private static SoundEvent r(String id) {
  ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
  return Registry.register(net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT, rl, new SoundEvent(rl));
 }
}
