/*
 * Declares a harmful mob effect, coloured 0x4A4A4A, with no behaviour beyond the MobEffect base.
 */
package com.brimeren.mod;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ArmorBreakEffect extends MobEffect {

    public ArmorBreakEffect() {
        super(MobEffectCategory.HARMFUL, 0x4A4A4A);
    }
}
