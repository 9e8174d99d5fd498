// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ForgeMod (Forge's own registry entries).
package net.minecraftforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    static {
        BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation("forge", "entity_reach"), new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D));
    }

    /** Player attack reach (base 3.0); present from class init on. */
    public static final RegistryObject<Attribute> ENTITY_REACH = RegistryObject.create(new ResourceLocation("forge", "entity_reach"), ForgeRegistries.ATTRIBUTES);
}
