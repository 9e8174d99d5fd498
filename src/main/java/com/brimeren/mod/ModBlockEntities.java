/*
 * Declares the block entity types for the five compactor tiers in a deferred register under the
 * itemattributes namespace. Each type pairs a block entity constructor with the single block from
 * ModBlocks it may attach to. The suppliers run only when the register fires, after blocks are
 * registered, so ModBlocks entries resolve with get(). Each registry name here matches the name of
 * its block.
 */
package com.brimeren.mod;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "itemattributes");

    /**
     * Calling get() on these entries is valid only after registration has run.
     */
    public static final RegistryObject<BlockEntityType<BasicCompactorBlockEntity>> BASIC_COMPACTOR =
            BLOCK_ENTITIES.register("basic_compactor", () ->
                    BlockEntityType.Builder.m_155273_(
                            BasicCompactorBlockEntity::new,
                            ModBlocks.BASIC_COMPACTOR.get()
                    ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<AdvancedCompactorBlockEntity>> ADVANCED_COMPACTOR =
            BLOCK_ENTITIES.register("advanced_compactor", () ->
                    BlockEntityType.Builder.m_155273_(
                            AdvancedCompactorBlockEntity::new,
                            ModBlocks.ADVANCED_COMPACTOR.get()
                    ).m_58966_(null));

    /**
     * Blocks of other tiers cannot carry this type; only the master compactor block is listed as
     * valid.
     */
    public static final RegistryObject<BlockEntityType<MasterCompactorBlockEntity>> MASTER_COMPACTOR =
            BLOCK_ENTITIES.register("master_compactor", () ->
                    BlockEntityType.Builder.m_155273_(
                            MasterCompactorBlockEntity::new,
                            ModBlocks.MASTER_COMPACTOR.get()
                    ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<EliteCompactorBlockEntity>> ELITE_COMPACTOR =
            BLOCK_ENTITIES.register("elite_compactor", () ->
                    BlockEntityType.Builder.m_155273_(
                            EliteCompactorBlockEntity::new,
                            ModBlocks.ELITE_COMPACTOR.get()
                    ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SublimeCompactorBlockEntity>> SUBLIME_COMPACTOR =
            BLOCK_ENTITIES.register("sublime_compactor", () ->
                    BlockEntityType.Builder.m_155273_(
                            SublimeCompactorBlockEntity::new,
                            ModBlocks.SUBLIME_COMPACTOR.get()
                    ).m_58966_(null));

    private ModBlockEntities() {}
}
