// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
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
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** A lookup first initializes the vanilla holder class, whose static init registers the minecraft: entries. */
public class BuiltInRegistries {
    private static final String P = "net.minecraft.world.";
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, P + "item.Items").withDefault(new ResourceLocation("air")), f_257033_ = ITEM;
    /**
     * An unknown id gives null from m_7745_ here, since this registry has no default; the game's
     * block registry falls back to air.
     */
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, P + "level.block.Blocks"), f_256975_ = BLOCK;
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT, P + "effect.MobEffects"), f_256974_ = MOB_EFFECT;
    /**
     * An unknown id gives null from m_7745_ here; the game's entity type registry falls back to
     * pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, P + "entity.EntityType"), f_256780_ = ENTITY_TYPE;
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE, P + "entity.ai.attributes.Attributes", "net.minecraftforge.common.ForgeMod"), f_256951_ = ATTRIBUTE;
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE, "net.minecraft.core.particles.ParticleTypes");
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, "net.minecraft.sounds.SoundEvents");
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>(Registries.ENCHANTMENT, P + "item.enchantment.Enchantments");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE, P + "level.block.entity.BlockEntityType", P + "level.block.entity.ChestBlockEntity"), f_257049_ = BLOCK_ENTITY_TYPE;
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU, P + "inventory.MenuType");
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>(Registries.RECIPE_SERIALIZER, P + "item.crafting.RecipeSerializer");
    public static final Registry<RecipeType<?>> RECIPE_TYPE = new Registry<>(Registries.RECIPE_TYPE, P + "item.crafting.RecipeType");
    public static final Registry<DamageType> DAMAGE_TYPE = new Registry<>(Registries.DAMAGE_TYPE, P + "damagesource.DamageTypes");
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, P + "item.CreativeModeTabs");
    public static final Registry<Biome> BIOME = new Registry<>(Registries.BIOME, P + "level.biome.Biomes");
}
