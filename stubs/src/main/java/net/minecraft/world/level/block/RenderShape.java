// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RenderShape.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
