// Stand-in for NeoForge 21.1's ModContainer: the mod id; configs stay in memory.
package net.neoforged.fml;
import net.neoforged.fml.config.*;
public class ModContainer {
    private final String modId;
    public ModContainer(String modId) { this.modId = modId; }
    public String getModId() { return modId; }
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {}
}
