// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DamageSource.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity, directEntity;
    @Nullable private final Vec3 position;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing, @Nullable Vec3 pos) {
        this.type = type; this.directEntity = direct; this.causingEntity = causing; this.position = pos;
    }
    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) { this(type, direct, causing, null); }
    public DamageSource(Holder<DamageType> type, Vec3 pos) { this(type, null, null, pos); }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    /** a source of the given type key */
    public static DamageSource of(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        DamageType t = BuiltInRegistries.DAMAGE_TYPE.get(key.m_135782_());
        return new DamageSource(Holder.of(t, key), direct, causing);
    }

    /** typeHolder */
    public Holder<DamageType> m_269150_() { return type; }
    /** type */
    public DamageType m_269415_() { return type.m_203334_(); }
    /** getMsgId */
    public String m_19385_() { return type.m_203334_().msgId(); }
    public String getMsgId() { return m_19385_(); }
    /** getEntity (the causing entity) */
    @Nullable public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity */
    @Nullable public Entity m_7640_() { return directEntity; }
    /** getSourcePosition */
    @Nullable public Vec3 m_7270_() { return position != null ? position : directEntity != null ? directEntity.m_20182_() : null; }
    /** isIndirect */
    public boolean m_269014_() { return causingEntity != directEntity; }
    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203543_().map(k -> k == key).orElse(false); }
    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203543_().map(k -> DamageTypeTags.contains(tag, k)).orElse(false); }
    /** isCreativePlayer */
    public boolean m_7986_() { return false; }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
