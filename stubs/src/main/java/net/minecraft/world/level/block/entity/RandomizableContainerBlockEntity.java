// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RandomizableContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** A container block entity whose loot table is rolled into it when first opened. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements net.minecraft.world.Container, net.minecraft.world.MenuProvider {
    protected ResourceLocation f_59605_;
    protected long f_59606_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected abstract NonNullList<ItemStack> m_7086_();
    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

    /** setLootTable */
    public void m_59626_(ResourceLocation table, long seed) { f_59605_ = table; f_59606_ = seed; }

    /** unpackLootTable: rolls the table into random empty slots, once. */
    public void m_59640_(Player player) {
        if (f_59605_ == null || !(f_58857_ instanceof ServerLevel level)) return;
        LootTable table = level.m_7654_().m_278653_().m_278676_(f_59605_);
        f_59605_ = null;
        LootParams.Builder b = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_));
        if (player != null) b.m_287289_(LootContextParams.f_81455_, player);
        // Vanilla fills the container using the seed, splitting stacks and spreading them over
        // random empty slots; here the seed is unused, each stack goes whole into the lowest empty
        // slot, and a stack that finds no empty slot is lost.
        for (ItemStack stack : table.m_287195_(b.m_287235_(LootContextParamSets.f_81411_))) {
            for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_41619_()) { m_6836_(i, stack); break; }
        }
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128425_("LootTable", 8)) { f_59605_ = new ResourceLocation(tag.m_128461_("LootTable")); f_59606_ = tag.m_128454_("LootTableSeed"); }
        else ContainerHelper.m_18980_(tag, m_7086_());
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (f_59605_ != null) { tag.m_128359_("LootTable", f_59605_.toString()); if (f_59606_ != 0) tag.m_128356_("LootTableSeed", f_59606_); }
        else ContainerHelper.m_18973_(tag, m_7086_());
    }

    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { m_59640_(player); return m_6555_(id, inventory); }

    public int m_6643_() { return m_7086_().size(); }
    /**
     * Vanilla unpacks the loot table before checking; here a chest whose table has not been rolled
     * yet counts as empty.
     */
    public boolean m_7983_() { for (ItemStack s : m_7086_()) if (!s.m_41619_()) return false; return true; }
    public ItemStack m_8020_(int slot) { m_59640_(null); return m_7086_().get(slot); }
    public ItemStack m_7407_(int slot, int count) {
        m_59640_(null);
        ItemStack s = m_7086_().get(slot);
        ItemStack out = s.m_41619_() || count <= 0 ? ItemStack.f_41583_ : s.m_41620_(count);
        if (!out.m_41619_()) m_6596_();
        return out;
    }
    public ItemStack m_8016_(int slot) { m_59640_(null); ItemStack s = m_7086_().get(slot); m_7086_().set(slot, ItemStack.f_41583_); return s; }
    public void m_6836_(int slot, ItemStack stack) { m_59640_(null); m_7086_().set(slot, stack); m_6596_(); }
    /**
     * Vanilla checks the player's distance to the block; this always allows access.
     */
    public boolean m_6542_(Player player) { return true; }
    public void m_6211_() { m_7086_().clear(); }
}
