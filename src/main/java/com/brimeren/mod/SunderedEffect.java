/*
 * Registers a harmful mob effect with a fixed color and no behavior of its own.
 */
package com.brimeren.mod;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SunderedEffect extends MobEffect {
    public SunderedEffect() {
        super(MobEffectCategory.HARMFUL, 0x6E1C4A);
    }
}
