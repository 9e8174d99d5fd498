// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DamageSource.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity, directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type; this.directEntity = direct; this.causingEntity = causing;
    }

    /** a source of the given type key */
    public static DamageSource of(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        // Looks the type up in one global registry, whereas Minecraft gets damage types from the
        // level's registry access; tag checks here go to the fixed table in DamageTypeTags.
        DamageType t = BuiltInRegistries.DAMAGE_TYPE.get(key.m_135782_());
        return new DamageSource(Holder.of(t, key), direct, causing);
    }

    /** typeHolder */
    public Holder<DamageType> m_269150_() { return type; }
    /** getMsgId */
    public String m_19385_() { return type.m_203334_().msgId(); }
    /** getEntity (the causing entity) */
    @Nullable public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity */
    @Nullable public Entity m_7640_() { return directEntity; }
    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203543_().map(k -> k == key).orElse(false); }
    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203543_().map(k -> DamageTypeTags.contains(tag, k)).orElse(false); }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
