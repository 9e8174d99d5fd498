/*
 * Declares a harmful status effect with a fixed colour and no behaviour of its own.
 */
package com.brimeren.mod;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class HeartAttackEffect extends MobEffect {

    public HeartAttackEffect() {
        super(MobEffectCategory.HARMFUL, 0xB0122B);
    }
}
