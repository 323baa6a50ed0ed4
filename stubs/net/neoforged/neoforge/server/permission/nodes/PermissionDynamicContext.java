// Stand-in for NeoForge 21.1's PermissionDynamicContext.
package net.neoforged.neoforge.server.permission.nodes;
public class PermissionDynamicContext<T> {}
