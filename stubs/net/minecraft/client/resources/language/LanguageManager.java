// Stand-in for Minecraft 1.21.1's LanguageManager: selecting a code reloads Language.
package net.minecraft.client.resources.language;
import net.minecraft.locale.*;
public class LanguageManager {
  private String selected = "en_us";
  public String getSelected() { return selected; }
  public void setSelected(String code) { selected = code; Language.inject(Language.load(code)); }
}
