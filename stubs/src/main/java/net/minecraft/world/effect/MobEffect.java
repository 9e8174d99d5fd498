// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MobEffect.
package net.minecraft.world.effect;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    @Nullable private String descriptionId;

    /**
     * The colour is ignored here, while Minecraft's MobEffect keeps it for getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
    }

    /** applyEffectTick: the vanilla ticking effects do their plain work here; mod effects override. */
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Only regeneration, poison and wither do tick work in this stub; Minecraft also ticks
        // others, such as hunger and saturation.
        if (this == MobEffects.f_19605_) { // REGENERATION
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.POISON) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().magic(), 1.0F);
        } else if (this == MobEffects.f_19615_) { // WITHER
            entity.m_6469_(entity.m_269291_().wither(), 1.0F);
        }
    }

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) {
        // Every other effect gives false here, whereas Minecraft also reports hunger as due on
        // every tick.
        int interval;
        if (this == MobEffects.f_19605_) interval = 50 >> amplifier;
        else if (this == MobEffects.POISON) interval = 25 >> amplifier;
        else if (this == MobEffects.f_19615_) interval = 40 >> amplifier;
        else return false;
        return interval <= 0 || duration % interval == 0;
    }

    /** addAttributeModifier */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) inst.m_22130_(e.getValue());
        }
        if (this == MobEffects.f_19617_) entity.m_7911_(Math.max(0.0F, entity.m_6103_() - 4 * (amplifier + 1))); // ABSORPTION
        if (this == MobEffects.f_19616_ && entity.m_21223_() > entity.m_21233_()) entity.m_21153_(entity.m_21233_()); // HEALTH_BOOST
    }

    /** addAttributeModifiers: each modifier scaled by (amplifier + 1) */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst == null) continue;
            AttributeModifier m = e.getValue();
            inst.m_22130_(m);
            inst.m_22118_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_()));
        }
        if (this == MobEffects.f_19617_) entity.m_7911_(entity.m_6103_() + 4 * (amplifier + 1)); // ABSORPTION
    }

    /** getAttributeModifierValue */
    public double m_7048_(int amplifier, AttributeModifier modifier) { return modifier.m_22218_() * (amplifier + 1); }

    /** getCategory */
    public MobEffectCategory m_19483_() { return category; }

    /** getDescriptionId: effect.<namespace>.<path> from the registry id */
    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
            if (id == null) return "effect.unregistered";
            descriptionId = "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    /** getDisplayName */
    public Component m_19482_() { return Component.m_237115_(m_19481_()); }
}
