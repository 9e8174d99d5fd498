// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DamageSources.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Made with no registry access and backed by DamageSource.of, whereas Minecraft's DamageSources is
 * built from a RegistryAccess and holds prebuilt common sources.
 */
public class DamageSources {

    /** a source of the given type */
    public DamageSource source(ResourceKey<DamageType> key) { return DamageSource.of(key, null, null); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) { return DamageSource.of(key, direct, causing); }

    /** generic */
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC); }
    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player p) { return source(DamageTypes.PLAYER_ATTACK, p, p); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    /** arrow */
    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    /** sonicBoom */
    public DamageSource m_269285_(Entity e) { return source(DamageTypes.SONIC_BOOM, e, e); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
}
