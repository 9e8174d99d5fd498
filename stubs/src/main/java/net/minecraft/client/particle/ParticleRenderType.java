// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ParticleRenderType.
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
    /** PARTICLE_SHEET_TRANSLUCENT */
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT");
}
