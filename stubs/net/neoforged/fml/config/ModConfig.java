// Stand-in for NeoForge 21.1's ModConfig (types only).
package net.neoforged.fml.config;
public class ModConfig { public enum Type { COMMON, CLIENT, SERVER, STARTUP } }
