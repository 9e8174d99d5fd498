// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SoundEvents (the sounds the mod plays; ids approximate: sounds are never heard here).
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only a small set of sounds is registered here, while Minecraft's SoundEvents registers every
 * vanilla sound.
 */
public class SoundEvents {
    private static SoundEvent r(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
    }
    public static final SoundEvent f_11668_ = r("block.amethyst_block.chime"), f_11687_ = r("entity.arrow.shoot"),
        f_11705_ = r("entity.blaze.shoot"), f_11736_ = r("block.beacon.activate"), f_11737_ = r("block.beacon.ambient"),
        f_11738_ = r("block.beacon.deactivate"), f_11852_ = r("entity.elder_guardian.curse"), f_11913_ = r("entity.evoker.cast_spell"),
        f_11937_ = r("entity.generic.explode"), f_11983_ = r("entity.ghast.shoot"), f_12090_ = r("entity.lightning_bolt.thunder"),
        f_12317_ = r("entity.player.attack.sweep"), f_12548_ = r("entity.wither_skeleton.ambient"), f_12550_ = r("entity.wither_skeleton.death"),
        f_12552_ = r("entity.wither_skeleton.hurt"), f_12554_ = r("entity.wither.spawn"), f_12563_ = r("entity.wither.shoot"),
        f_215762_ = r("entity.warden.heartbeat"), f_215769_ = r("entity.warden.roar"), f_215771_ = r("entity.warden.sonic_boom"),
        f_215772_ = r("entity.warden.sonic_charge");
}
