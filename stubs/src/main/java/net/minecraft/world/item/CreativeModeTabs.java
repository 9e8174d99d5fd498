// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CreativeModeTabs (tab keys).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    /** Registries.CREATIVE_MODE_TAB */
    public static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    /** INGREDIENTS */
    public static final ResourceKey<CreativeModeTab> f_256968_ = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("ingredients"));
}
