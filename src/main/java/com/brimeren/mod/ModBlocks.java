/*
 * Registers the five compactor blocks under the itemattributes namespace. Each is a distinct block
 * class with identical properties: the same map colour, destroy time 4.0, explosion resistance 6.0
 * and the same sound type. Each supplier builds its own properties object when the register fires,
 * so no builder state is shared between tiers. ModBlockEntities reads these entries to bind block
 * entity types to blocks.
 */
package com.brimeren.mod;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "itemattributes");

    /**
     * Calling get() here is valid only after block registration, which is why ModBlockEntities
     * calls it inside its own suppliers rather than at class load.
     */
    public static final RegistryObject<Block> BASIC_COMPACTOR =
            BLOCKS.register("basic_compactor", () -> new BasicCompactorBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(4.0f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
            ));

    public static final RegistryObject<Block> ADVANCED_COMPACTOR =
            BLOCKS.register("advanced_compactor", () -> new AdvancedCompactorBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(4.0f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
            ));

    public static final RegistryObject<Block> MASTER_COMPACTOR =
            BLOCKS.register("master_compactor", () -> new MasterCompactorBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(4.0f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
            ));

    public static final RegistryObject<Block> ELITE_COMPACTOR =
            BLOCKS.register("elite_compactor", () -> new EliteCompactorBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(4.0f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
            ));

    public static final RegistryObject<Block> SUBLIME_COMPACTOR =
            BLOCKS.register("sublime_compactor", () -> new SublimeCompactorBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(4.0f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
            ));

    private ModBlocks() {}
}
