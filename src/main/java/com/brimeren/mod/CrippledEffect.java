/*
 * A harmful mob effect with a fixed display colour and no behaviour beyond MobEffect's defaults.
 */
package com.brimeren.mod;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Harmful Crippled effect.
 */
public class CrippledEffect extends MobEffect {
    public CrippledEffect() {
        super(MobEffectCategory.HARMFUL, 0x8A1010);
    }
}
