// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ParticleTypes (the types the mod spawns; particles are only counted here).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    private static <T extends ParticleType<?>> T r(String name, T type) { return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(name), type); }
    private static SimpleParticleType s(String name) { return r(name, new SimpleParticleType(false)); }
    public static final SimpleParticleType f_123744_ = s("end_rod"), f_123754_ = s("cloud"), f_123755_ = s("crit"),
        f_123756_ = s("damage_indicator"), f_123760_ = s("dragon_breath"), f_123800_ = s("sonic_boom"), f_123810_ = s("enchanted_hit"),
        f_123812_ = s("explosion"), f_123813_ = s("explosion_emitter"), f_175821_ = s("electric_spark"), f_276452_ = s("cherry_leaves");
}
