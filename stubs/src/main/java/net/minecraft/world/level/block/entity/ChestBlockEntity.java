// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ChestBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A 27-slot chest. */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * Vanilla keeps this type on BlockEntityType and also tracks openers for lid movement and
     * sounds; here the class registers its own type under minecraft:chest and does neither.
     */
    public static final BlockEntityType<ChestBlockEntity> TYPE = reg();
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    private static BlockEntityType<ChestBlockEntity> reg() {
        BlockEntityType<ChestBlockEntity> t = BlockEntityType.Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_).m_58966_(null);
        BuiltInRegistries.f_257049_.register(new ResourceLocation("minecraft", "chest"), t);
        return t;
    }

    @Override protected NonNullList<ItemStack> m_7086_() { return items; }
    @Override protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return ChestMenu.m_39237_(id, inventory, this); }
    public Component m_5446_() { return Component.m_237115_("container.chest"); }
}
