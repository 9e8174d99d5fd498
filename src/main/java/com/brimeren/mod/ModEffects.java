/*
 * Registers four status effects under the itemattributes namespace. Each one is created through
 * its class's no-argument constructor when the register fires. Code that applies an effect must
 * call get() on these entries, which works only after registration has run.
 */
package com.brimeren.mod;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "itemattributes");

    public static final RegistryObject<MobEffect> SUNDERED =
            MOB_EFFECTS.register("sundered", SunderedEffect::new);

    public static final RegistryObject<MobEffect> HEART_ATTACK =
            MOB_EFFECTS.register("heart_attack", HeartAttackEffect::new);

    public static final RegistryObject<MobEffect> ARMOR_BREAK =
            MOB_EFFECTS.register("armor_break", ArmorBreakEffect::new);

    public static final RegistryObject<MobEffect> CRIPPLED =
            MOB_EFFECTS.register("crippled", CrippledEffect::new);

    private ModEffects() {}
}
