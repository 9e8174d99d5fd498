// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;

/** Vanilla blocks the mod names, plus the few a world needs; registered under minecraft ids. */
public class Blocks {
    /**
     * Vanilla gives most of these their own classes (liquid, fire, ice, magma, tall grass); here
     * all but the grass block and the chest are plain blocks, and the strength values passed in
     * are dropped.
     */
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50069_ = reg("stone", new Block(Properties.m_284310_().m_60913_(1.5f, 6f)));
    public static final Block f_50440_ = reg("grass_block", new GrassBlock(Properties.m_284310_().m_60913_(0.6f, 0.6f)));
    public static final Block f_50752_ = reg("bedrock", new Block(Properties.m_284310_().m_60913_(-1f, 3600000f)));
    public static final Block f_49990_ = reg("water", new Block(Properties.m_284310_().m_60910_(), FluidState.WATER));
    public static final Block f_49991_ = reg("lava", new Block(Properties.m_284310_().m_60910_(), FluidState.LAVA));
    public static final Block f_50034_ = reg("grass", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50359_ = reg("tall_grass", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50083_ = reg("fire", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50084_ = reg("soul_fire", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50126_ = reg("ice", new Block(Properties.m_284310_().m_60913_(0.5f, 0.5f)));
    public static final Block f_50354_ = reg("packed_ice", new Block(Properties.m_284310_().m_60913_(0.5f, 0.5f)));
    public static final Block f_50568_ = reg("blue_ice", new Block(Properties.m_284310_().m_60913_(2.8f, 2.8f)));
    public static final Block f_50449_ = reg("frosted_ice", new Block(Properties.m_284310_().m_60913_(0.5f, 0.5f)));
    public static final Block f_50450_ = reg("magma_block", new Block(Properties.m_284310_().m_60913_(0.5f, 0.5f)));
    public static final Block f_50087_ = reg("chest", new ChestBlock(Properties.m_284310_().m_60913_(2.5f, 2.5f)));

    private static Block reg(String id, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
