/*
 * Only names the itemattributes:void_realm level in the dimension registry, for looking that level
 * up; it creates no level itself.
 */
package com.brimeren.mod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class ModDimensions {

    public static final ResourceKey<Level> VOID_REALM = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("itemattributes", "void_realm")
    );

    private ModDimensions() {}
}
