/*
 * Registers five simple, parameterless particle types under the itemattributes namespace. Each is
 * referenced by the id formed from its name, for example itemattributes:stellar_shard_omen.
 */
package com.brimeren.mod;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Custom particle types registered by ItemAttributes.
 */
public final class ModParticles {

    /**
     * Static-only holder; never instantiated.
     */
    private ModParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "itemattributes");

    /**
     * The false argument is the limiter-override flag. These particles stay subject to the
     * client's particle setting and distance cull rather than being forced to render.
     */
    public static final RegistryObject<SimpleParticleType> STELLAR_SHARD_OMEN =
            PARTICLE_TYPES.register("stellar_shard_omen",
                    () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> STELLAR_SHARD_JUDGMENT =
            PARTICLE_TYPES.register("stellar_shard_judgment",
                    () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> STELLAR_PILLAR_ANOMALY =
            PARTICLE_TYPES.register("stellar_pillar_anomaly",
                    () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> MALGORATH_SONIC_BOOM =
            PARTICLE_TYPES.register("malgorath_sonic_boom",
                    () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> PHOENIX_BELOW =
            PARTICLE_TYPES.register("phoenix_below",
                    () -> new SimpleParticleType(false));
}
