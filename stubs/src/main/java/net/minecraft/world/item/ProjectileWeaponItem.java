// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ProjectileWeaponItem.
package net.minecraft.world.item;

import java.util.function.Predicate;

public abstract class ProjectileWeaponItem extends Item {
    /** ARROW_ONLY */
    public static final Predicate<ItemStack> f_43005_ = s -> s.m_41720_() instanceof ArrowItem;

    public ProjectileWeaponItem(Item.Properties properties) { super(properties); }

    /** getAllSupportedProjectiles */
    public abstract Predicate<ItemStack> m_6437_();
}
