// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): OnlyIn (a marker only: the stand-in keeps every class on one classpath).
package net.minecraftforge.api.distmarker;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
