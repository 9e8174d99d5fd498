// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CrossbowItem.
package net.minecraft.world.item;

import java.util.function.Predicate;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Item.Properties properties) { super(properties); }

    @Override public Predicate<ItemStack> m_6437_() { return f_43005_; }
}
