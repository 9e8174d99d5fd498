// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): BlockItem.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /** getDescriptionId: the block's block.<namespace>.<path>. */
    @Override public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return id == null ? super.m_5524_() : "block." + id.getNamespace() + "." + id.getPath();
    }
}
