// Stand-in for NeoForge 21.1's OnlyIn: a marker only.
package net.neoforged.api.distmarker;
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface OnlyIn { Dist value(); }
