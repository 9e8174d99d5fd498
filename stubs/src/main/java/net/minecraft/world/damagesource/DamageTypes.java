// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DamageTypes (keys; the static init registers each type into BuiltInRegistries.DAMAGE_TYPE).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    private static ResourceKey<DamageType> k(String name) {
        ResourceLocation id = new ResourceLocation(name);
        StringBuilder msg = new StringBuilder();
        // The message id is the path camel-cased (out_of_world gives outOfWorld) and exhaustion is
        // always 0.1F, whereas Minecraft sets both per damage type, so they can differ.
        for (String part : name.split("_")) msg.append(msg.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        BuiltInRegistries.DAMAGE_TYPE.register(id, new DamageType(msg.toString(), 0.1F));
        return ResourceKey.m_135785_(Registries.DAMAGE_TYPE, id);
    }
    public static final ResourceKey<DamageType> IN_FIRE = k("in_fire"), LIGHTNING_BOLT = k("lightning_bolt"), ON_FIRE = k("on_fire"),
        LAVA = k("lava"), HOT_FLOOR = k("hot_floor"), DROWN = k("drown"), STARVE = k("starve"), CACTUS = k("cactus"), FALL = k("fall"),
        FLY_INTO_WALL = k("fly_into_wall"), FELL_OUT_OF_WORLD = k("out_of_world"), GENERIC = k("generic"), MAGIC = k("magic"),
        WITHER = k("wither"), FREEZE = k("freeze"), FALLING_BLOCK = k("falling_block"), MOB_ATTACK = k("mob_attack"),
        PLAYER_ATTACK = k("player_attack"), ARROW = k("arrow"), INDIRECT_MAGIC = k("indirect_magic"), SONIC_BOOM = k("sonic_boom"),
        GENERIC_KILL = k("generic_kill");
    // SRG names the mod uses
    public static final ResourceKey<DamageType> f_268468_ = IN_FIRE, f_268546_ = ON_FIRE, f_268631_ = LAVA, f_268434_ = HOT_FLOOR,
        f_268679_ = SONIC_BOOM, f_268724_ = FELL_OUT_OF_WORLD;
}
