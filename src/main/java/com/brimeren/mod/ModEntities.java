/*
 * Registers five entity types under the itemattributes namespace: two small projectiles and three
 * bosses. Each builder sets the hitbox width and height in blocks and the client tracking range in
 * chunks. The projectile builders also set how often position updates are sent, in ticks. The
 * final string is the id given to the built type.
 */
package com.brimeren.mod;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "itemattributes");

    /**
     * Uses a 0.25-block cube hitbox, is tracked by clients within 64 chunks and sends updates
     * every 10 ticks; the MISC category keeps it out of monster spawning.
     */
    public static final RegistryObject<EntityType<StellarBeamProjectile>> STELLAR_BEAM =
            ENTITY_TYPES.register("stellar_beam", () ->
                    EntityType.Builder.<StellarBeamProjectile>m_20704_(StellarBeamProjectile::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(64)
                            .m_20717_(10)
                            .m_20712_("stellar_beam"));

    /**
     * Has a player-sized hitbox, 0.6 wide and 1.8 tall. No update interval is set, so the
     * builder's default applies, as for the other bosses.
     */
    public static final RegistryObject<EntityType<LyxBossEntity>> LYX =
            ENTITY_TYPES.register("lyx", () ->
                    EntityType.Builder.<LyxBossEntity>m_20704_(LyxBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.8f)
                            .m_20702_(80)
                            .m_20712_("lyx"));

    public static final RegistryObject<EntityType<LyxIceBoltProjectile>> LYX_ICE_BOLT =
            ENTITY_TYPES.register("lyx_ice_bolt", () ->
                    EntityType.Builder.<LyxIceBoltProjectile>m_20704_(LyxIceBoltProjectile::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(64)
                            .m_20717_(10)
                            .m_20712_("lyx_ice_bolt"));

    /**
     * Has the tallest hitbox here, 1.8 wide and 5.8 tall.
     */
    public static final RegistryObject<EntityType<MalgorathBossEntity>> MALGORATH =
            ENTITY_TYPES.register("malgorath", () ->
                    EntityType.Builder.<MalgorathBossEntity>m_20704_(MalgorathBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.8f, 5.8f)
                            .m_20702_(80)
                            .m_20712_("malgorath"));

    /**
     * Is as wide as Malgorath but shorter, at 5.4 tall.
     */
    public static final RegistryObject<EntityType<KutarBossEntity>> KUTAR =
            ENTITY_TYPES.register("kutar", () ->
                    EntityType.Builder.<KutarBossEntity>m_20704_(KutarBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.8f, 5.4f)
                            .m_20702_(80)
                            .m_20712_("kutar"));

    private ModEntities() {}
}
