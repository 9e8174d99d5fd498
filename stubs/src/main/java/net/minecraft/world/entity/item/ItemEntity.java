// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world: counts its age each tick and despawns after 6000 ticks. */
public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack stack = ItemStack.f_41583_;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (stack.m_41619_()) {
            this.m_146870_();
            return;
        }
        // Unlike Minecraft, an age of -32768 does not make the item permanent here, and no Forge
        // ItemExpireEvent can extend the lifetime.
        age++;
        if (!this.m_9236_().f_46443_ && age >= LIFETIME) this.m_146870_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        stack = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (stack.m_41619_()) this.m_146870_();
    }
}
