// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): BowItem.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) { super(properties); }

    @Override public Predicate<ItemStack> m_6437_() { return f_43005_; }

    /** getPowerForTime */
    public static float m_40661_(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    /** releaseUsing: a player who drew the bow long enough shoots one arrow of their ammo. */
    public void m_5551_(ItemStack bow, Level level, LivingEntity shooter, int timeLeft) {
        // Unlike Minecraft, this stub fires no ArrowLooseEvent, ignores bow enchantments such as
        // Infinity, spawns the arrow on clients too, and never damages the bow.
        if (!(shooter instanceof Player player)) return;
        boolean infinite = player.m_150110_().f_35937_;
        ItemStack ammo = player.m_6298_(bow);
        if (ammo.m_41619_() && !infinite) return;
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
        float power = m_40661_(72000 - timeLeft);
        if (power < 0.1F) return;
        ArrowItem arrowItem = ammo.m_41720_() instanceof ArrowItem a ? a : (ArrowItem) Items.f_42412_;
        AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
        arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
        if (power == 1.0F) arrow.m_36762_(true);
        level.m_7967_(arrow);
        if (!infinite) ammo.m_41774_(1);
    }
}
