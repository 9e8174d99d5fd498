// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SoundSource.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT }
