package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Boss whose damage intake and hitbox are both scaled from config at use time, while its attribute
 * base health stays fixed.
 */
public class KutarBossEntity extends Monster {
    /** Base max health; the configured max health is applied as damage scaling in {@link #m_6475_}. */
    private static final double VANILLA_HEALTH_CAP = 1000.0;
    private static final double DEFAULT_SCALE = 3.0;

    public KutarBossEntity(EntityType<? extends KutarBossEntity> type, Level level) {
        super((EntityType) type, level);
        this.f_21364_ = 100;
        // Base max health and current health are both set to the cap, so a newly constructed boss
        // starts full at 1000, matching createAttributes.
        AttributeInstance healthAttr = this.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) {
            healthAttr.m_22100_(VANILLA_HEALTH_CAP);
        }
        this.m_21153_((float) VANILLA_HEALTH_CAP);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, VANILLA_HEALTH_CAP)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22285_, 6.0);
    }

    /** Divides every incoming hit by the configured max health relative to the base health, so a
     * higher configured value makes the boss take proportionally less damage. */
    @Override
    protected void m_6475_(DamageSource damageSource, float amount) {
        double healthScale = ItemAttrConfig.KUTAR_MAX_HEALTH.get();
        // Example: a KUTAR_MAX_HEALTH of 3000 gives a divisor of 3, so a 30-damage hit lands as
        // 10. At 1000, hits pass through unchanged.
        super.m_6475_(damageSource, (float) (amount / (healthScale / VANILLA_HEALTH_CAP)));
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        double liveScale = ItemAttrConfig.KUTAR_SCALE.get();
        // Example: a scale setting of 6.0 doubles the dimensions the base call returns, while 3.0
        // leaves them unchanged.
        return super.m_6972_(pose).m_20388_((float) (liveScale / DEFAULT_SCALE));
    }
}
