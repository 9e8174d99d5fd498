// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Activity.
package net.minecraft.world.entity.schedule;

public class Activity {
    public static final Activity f_37979_ = new Activity("idle");
    public static final Activity f_37988_ = new Activity("fight");
    public static final Activity f_219853_ = new Activity("dig");

    private final String name;

    private Activity(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
