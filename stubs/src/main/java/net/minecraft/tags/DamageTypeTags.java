// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DamageTypeTags (membership kept here, answered by DamageSource.is(TagKey)).
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Tag membership is fixed in this stub and matched only for keys in the minecraft namespace,
 * whereas Minecraft fills damage type tags from data pack tag files, which can add types of any
 * namespace.
 */
public class DamageTypeTags {
    private static final Map<TagKey<DamageType>, Set<String>> MEMBERS = new HashMap<>();

    private static TagKey<DamageType> t(String name, String... members) {
        TagKey<DamageType> tag = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation(name));
        MEMBERS.put(tag, Set.of(members));
        return tag;
    }

    public static final TagKey<DamageType> BYPASSES_ARMOR = t("bypasses_armor", "on_fire", "in_wall", "cramming", "drown",
        "fly_into_wall", "generic", "wither", "dragon_breath", "starve", "fall", "freeze", "magic", "indirect_magic",
        "out_of_world", "sonic_boom", "outside_border", "generic_kill");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = t("bypasses_invulnerability", "out_of_world", "generic_kill");
    public static final TagKey<DamageType> BYPASSES_RESISTANCE = t("bypasses_resistance", "out_of_world", "generic_kill");
    public static final TagKey<DamageType> BYPASSES_EFFECTS = t("bypasses_effects", "starve");
    public static final TagKey<DamageType> IS_FIRE = t("is_fire", "in_fire", "on_fire", "lava", "hot_floor", "fireball");
    /** BYPASSES_ARMOR */
    public static final TagKey<DamageType> f_268490_ = BYPASSES_ARMOR;

    /** whether the damage type of this key is in the tag */
    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> key) {
        Set<String> m = MEMBERS.get(tag);
        return m != null && key != null && key.m_135782_().m_135827_().equals("minecraft") && m.contains(key.m_135782_().m_135815_());
    }
}
