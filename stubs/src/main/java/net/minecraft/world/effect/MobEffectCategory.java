// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MobEffectCategory.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
