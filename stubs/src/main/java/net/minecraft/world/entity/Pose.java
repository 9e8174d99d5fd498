// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Pose.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING, DYING }
