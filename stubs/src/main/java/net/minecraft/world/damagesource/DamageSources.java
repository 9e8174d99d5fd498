// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DamageSources.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSources {
    public DamageSources() { }
    public DamageSources(RegistryAccess access) { }

    /** a source of the given type */
    public DamageSource source(ResourceKey<DamageType> key) { return DamageSource.of(key, null, null); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) { return DamageSource.of(key, direct, causing); }

    /** generic */
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC); }
    public DamageSource generic() { return m_269264_(); }
    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource mobAttack(LivingEntity mob) { return m_269333_(mob); }
    public DamageSource playerAttack(Player p) { return source(DamageTypes.PLAYER_ATTACK, p, p); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    /** arrow */
    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource arrow(Entity arrow, @Nullable Entity owner) { return m_269418_(arrow, owner); }
    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }
    public DamageSource thorns(Entity e) { return source(DamageTypes.THORNS, e, e); }
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) { return source(DamageTypes.EXPLOSION, direct, causing); }
    /** sonicBoom */
    public DamageSource m_269285_(Entity e) { return source(DamageTypes.SONIC_BOOM, e, e); }
    public DamageSource sonicBoom(Entity e) { return m_269285_(e); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource starve() { return source(DamageTypes.STARVE); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
}
