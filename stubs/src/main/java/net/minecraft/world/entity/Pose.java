// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Pose.
package net.minecraft.world.entity;

public enum Pose { STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING }
