// Stand-in for NeoForge 21.1's IConfigSpec marker.
package net.neoforged.fml.config;
public interface IConfigSpec {}
