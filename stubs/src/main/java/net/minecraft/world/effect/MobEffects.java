// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MobEffects (the vanilla effects; those the mod names have fields).
package net.minecraft.world.effect;

import java.util.UUID;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    private static final MobEffectCategory B = MobEffectCategory.BENEFICIAL, H = MobEffectCategory.HARMFUL, N = MobEffectCategory.NEUTRAL;

    public static final MobEffect f_19596_ = reg("speed", B, 0x33EBFF, Attributes.f_22279_, 0.2, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19597_ = reg("slowness", H, 0x8BAFE0, Attributes.f_22279_, -0.15, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19598_ = reg("haste", B, 0xD9C043, Attributes.f_22283_, 0.1, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19599_ = reg("mining_fatigue", H, 0x4A4217, Attributes.f_22283_, -0.1, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19600_ = reg("strength", B, 0xFFC700, Attributes.f_22281_, 3.0, Operation.ADDITION);
    static { reg("instant_health", B, 0xF82423); reg("instant_damage", H, 0xA9656A); reg("jump_boost", B, 0xFDFF84); reg("nausea", H, 0x551D4A); }
    public static final MobEffect f_19605_ = reg("regeneration", B, 0xCD5CAB);
    public static final MobEffect f_19606_ = reg("resistance", B, 0x9146F0);
    public static final MobEffect f_19607_ = reg("fire_resistance", B, 0xFF9900);
    static { reg("water_breathing", B, 0x98DAC0); reg("invisibility", B, 0xF6F6F6); }
    public static final MobEffect f_19610_ = reg("blindness", H, 0x1F1F23);
    public static final MobEffect f_19611_ = reg("night_vision", B, 0xC2FF66);
    static { reg("hunger", H, 0x587653); }
    public static final MobEffect f_19613_ = reg("weakness", H, 0x484D48, Attributes.f_22281_, -4.0, Operation.ADDITION);
    public static final MobEffect POISON = reg("poison", H, 0x87A363);
    public static final MobEffect f_19615_ = reg("wither", H, 0x736156);
    public static final MobEffect f_19616_ = reg("health_boost", B, 0xF87D23, Attributes.f_22276_, 4.0, Operation.ADDITION);
    public static final MobEffect f_19617_ = reg("absorption", B, 0x2552A5);
    public static final MobEffect f_19618_ = reg("saturation", B, 0xF82423);
    public static final MobEffect f_19619_ = reg("glowing", N, 0x94A061);
    static {
        reg("levitation", H, 0xCEFFFF);
        reg("luck", B, 0x59C106, Attributes.f_22286_, 1.0, Operation.ADDITION);
        reg("unluck", H, 0xC0A44D, Attributes.f_22286_, -1.0, Operation.ADDITION);
        reg("slow_falling", B, 0xF3CFB9); reg("conduit_power", B, 0x1DC2D1); reg("dolphins_grace", B, 0x88A3BE);
        reg("bad_omen", N, 0x0B6138); reg("hero_of_the_village", B, 0x44FF44);
    }
    public static final MobEffect f_216964_ = reg("darkness", H, 0x292721);

    private static MobEffect reg(String name, MobEffectCategory category, int color) {
        return Registry.m_122965_(BuiltInRegistries.f_256974_, new ResourceLocation("minecraft", name), new MobEffect(category, color));
    }

    private static MobEffect reg(String name, MobEffectCategory category, int color, Attribute attribute, double amount, Operation op) {
        // Modifier UUIDs are name hashes of effect/ plus the effect name, whereas Minecraft gives
        // each effect a fixed UUID string.
        return reg(name, category, color).m_19472_(attribute, UUID.nameUUIDFromBytes(("effect/" + name).getBytes()).toString(), amount, op);
    }
}
