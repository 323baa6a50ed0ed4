// Stand-in for NeoForge 21.1's LogicalSide.
package net.neoforged.fml;
public enum LogicalSide { CLIENT, SERVER }
