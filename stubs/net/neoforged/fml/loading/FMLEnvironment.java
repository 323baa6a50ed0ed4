// Stand-in for NeoForge 21.1's FMLEnvironment: the dist, set by ModLoader.load.
package net.neoforged.fml.loading;
import net.neoforged.api.distmarker.Dist;
public class FMLEnvironment { public static Dist dist = Dist.DEDICATED_SERVER; }
