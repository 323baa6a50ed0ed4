// Stand-in for NeoForge 21.1's PermissionDynamicContextKey.
package net.neoforged.neoforge.server.permission.nodes;
public class PermissionDynamicContextKey<T> {}
