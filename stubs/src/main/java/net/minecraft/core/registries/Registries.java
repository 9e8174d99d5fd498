// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Registries (registry keys).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class Registries {
    private static <T> ResourceKey<Registry<T>> k(String name) { return ResourceKey.m_135788_(new ResourceLocation(name)); }
    public static final ResourceKey<Registry<Item>> ITEM = k("item");
    public static final ResourceKey<Registry<Block>> BLOCK = k("block");
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = k("mob_effect");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = k("entity_type");
    public static final ResourceKey<Registry<Attribute>> ATTRIBUTE = k("attribute");
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = k("particle_type");
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = k("sound_event");
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = k("enchantment");
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = k("block_entity_type");
    public static final ResourceKey<Registry<MenuType<?>>> MENU = k("menu");
    public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZER = k("recipe_serializer");
    public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPE = k("recipe_type");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = k("creative_mode_tab");
    public static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = k("damage_type");
    /** DIMENSION */
    public static final ResourceKey<Registry<Level>> f_256858_ = k("dimension");
    /** BIOME */
    public static final ResourceKey<Registry<Biome>> f_256952_ = k("worldgen/biome"), BIOME = f_256952_;
    /** STRUCTURE (no structures exist here) */
    public static final ResourceKey<Registry<Object>> f_256944_ = k("worldgen/structure");
    /** POINT_OF_INTEREST_TYPE (none exist here) */
    public static final ResourceKey<Registry<Object>> f_256805_ = k("point_of_interest_type");
}
