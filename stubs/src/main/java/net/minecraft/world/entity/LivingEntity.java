// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LivingEntity.
package net.minecraft.world.entity;

import com.google.common.collect.Multimap;
import com.mojang.serialization.Dynamic;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    /** brain */
    protected Brain<?> f_20939_;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    /** hurtTime */
    public int f_20916_;
    /** hurtDuration */
    public int f_20917_;
    /** deathTime */
    public int f_20919_;
    /** dead */
    protected boolean f_20890_;
    /** lastHurt */
    protected float f_20898_;
    /** yHeadRot */
    public float f_20885_;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected int lastHurtByPlayerTime;
    private ItemStack useItem = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
        this.health = m_21233_();
        this.f_20939_ = m_8075_(new Dynamic<>());
        for (EquipmentSlot slot : EquipmentSlot.values()) { equipment.put(slot, ItemStack.f_41583_); lastEquipment.put(slot, ItemStack.f_41583_); }
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        // Only the five vanilla base attributes are added here, while Forge's
        // createLivingAttributes also adds the attributes Forge defines, such as swim speed and
        // entity gravity.
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
            .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override protected void m_8097_() {}
    /**
     * Saving and loading write and read nothing in this stub, whereas the game keeps health,
     * absorption, active effects and more in the tag.
     */
    @Override public void m_7380_(CompoundTag tag) {}
    @Override public void m_7378_(CompoundTag tag) {}

    // ---- health ----
    /** getHealth */
    public float m_21223_() { return health; }
    /** setHealth: clamped to [0, max] */
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(m_21233_(), value)); }
    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !isRemoved() && health > 0.0F; }
    /** getAbsorptionAmount */
    public float m_6103_() { return absorption; }
    /** setAbsorptionAmount */
    public void m_7911_(float v) { absorption = Math.max(0.0F, v); }

    /** heal: LivingHealEvent (cancelable, amount settable), then health up. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount > 0 && health > 0.0F) m_21153_(health + amount);
    }

    // ---- attributes ----
    /** getAttribute */
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    /** getArmorValue */
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    /** getMobType */
    public MobType m_6336_() { return MobType.f_21640_; }

    // ---- effects ----
    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    /** getEffect */
    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    /** addEffect(instance, source): Applicable decides, then the instance is added or the existing one updated. */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // No MobEffectEvent.Added is posted here, unlike Forge's addEffect, which posts it before
        // an effect is added or updated.
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        if (!old.m_19558_(instance)) return false;
        old.m_19544_().m_6386_(this, attributes, oldAmp);
        old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        return true;
    }

    /** canBeAffected: Forge's MobEffectEvent.Applicable (DENY refuses, ALLOW accepts). */
    public boolean m_7301_(MobEffectInstance instance) {
        // Without a DENY every effect is accepted here, while the game also turns away
        // Regeneration and Poison for undead mobs when the result is DEFAULT.
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() != Event.Result.DENY;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        // Forge's removeEffect first posts a cancelable MobEffectEvent.Remove, but this stub
        // removes the effect at once.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    /** tickEffects: each instance ticks (its effect's applyEffectTick when due); expired ones are removed. */
    protected void m_21217_() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(effect);
            if (inst == null) continue;
            // An expiring effect is dropped here without the MobEffectEvent.Expired that Forge
            // posts first.
            if (!inst.m_19552_(this, () -> {}) && activeEffects.get(effect) == inst) {
                activeEffects.remove(effect);
                effect.m_6386_(this, attributes, inst.m_19564_());
            }
        }
    }

    // ---- equipment ----
    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }
    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack); }
    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** getEquipmentSlotForItem: armor goes to its slot, everything else to the main hand. */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_() instanceof net.minecraft.world.item.ArmorItem armor ? armor.m_40402_() : EquipmentSlot.MAINHAND;
    }

    /** detectEquipmentUpdates: item attribute modifiers follow what is worn and held. */
    protected void m_21319_() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), before = lastEquipment.get(slot);
            // Changed slots post no LivingEquipmentChangeEvent here, unlike Forge.
            if (ItemStack.m_41728_(now, before)) continue;
            if (!before.m_41619_()) apply(before.m_41638_(slot), false);
            if (!now.m_41619_()) apply(now.m_41638_(slot), true);
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    private void apply(Multimap<Attribute, AttributeModifier> mods, boolean add) {
        mods.forEach((attr, mod) -> {
            AttributeInstance inst = attributes.m_22146_(attr);
            if (inst == null) return;
            inst.m_22130_(mod);
            if (add) inst.m_22125_(mod);
        });
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    /** startUsingItem: the host's "hold right click" (a raised shield blocks). */
    public void m_6672_(InteractionHand hand) { useItem = m_21120_(hand); }

    /** isUsingItem */
    public boolean m_6117_() { return !useItem.m_41619_(); }
    /** getUseItem */
    public ItemStack m_21211_() { return useItem; }
    /** stopUsingItem */
    public void m_5810_() { useItem = ItemStack.f_41583_; }
    /** isBlocking: a shield is in use */
    public boolean m_21254_() { return useItem.m_41720_() == net.minecraft.world.item.Items.f_42740_; }

    // ---- rotation of head and body ----
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float v) { f_20885_ = v; }

    // ---- combat memory ----
    /** getLastHurtByMob */
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = f_19797_; }
    /** setLastHurtByPlayer */
    public void m_6598_(@Nullable Player player) { lastHurtByPlayerTime = 100; }
    /** setLastHurtMob */
    public void m_21335_(Entity target) { }

    /** knockback(strength, x, z): pushed away from (x, z), resisted by KNOCKBACK_RESISTANCE. */
    public void m_147240_(double strength, double x, double z) {
        // Forge posts a cancelable LivingKnockBackEvent that can change strength and direction
        // before this step, and this stub posts none.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        double len = Math.sqrt(x * x + z * z);
        // For a near-zero direction this stub leaves motion unchanged, while the game still halves
        // the horizontal motion and sets the vertical part.
        if (len < 1.0E-5) return;
        var v = m_20184_();
        m_20334_(v.f_82479_ / 2.0 - x / len * strength, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_, v.f_82481_ / 2.0 - z / len * strength);
    }

    /** randomTeleport: no collision world, the spot is taken as given. */
    public boolean m_20984_(double x, double y, double z, boolean particles) {
        m_6021_(x, y, z);
        return true;
    }

    // ---- damage ----
    /** hurt: LivingAttackEvent -> invulnerability time -> actuallyHurt (LivingHurtEvent, armor, resistance, absorption, LivingDamageEvent) -> death. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.IS_FIRE) && m_21023_(MobEffects.f_19607_)) return false;
        // Unlike the game's hurt, a raised shield blocks nothing here, and the attacker's hit
        // pushes no knockback onto this entity.
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living && attacker != this) {
            m_6703_(living);
            if (attacker instanceof Player p) m_6598_(p);
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent sees the hit before armor and Resistance take their part. */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorb = Math.max(amount - absorption, 0.0F);
        m_7911_(absorption - (amount - afterAbsorb));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorb);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount != 0.0F) m_21153_(health - amount);
    }

    /** getDamageAfterArmorAbsorb: armor and toughness reduce the hit (at most 80 %). */
    protected float m_21161_(DamageSource source, float amount) {
        // Worn armor loses no durability here, unlike the game's method, which damages it.
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.BYPASSES_ARMOR)) return amount;
        float armor = m_21230_(), toughness = (float) m_21133_(Attributes.f_22285_);
        float toughFactor = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / toughFactor));
        return amount * (1.0F - effective / 25.0F);
    }

    /** getDamageAfterMagicAbsorb: Resistance takes 20 % per level. */
    protected float m_6515_(DamageSource source, float amount) {
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.BYPASSES_EFFECTS)) return amount;
        MobEffectInstance res = m_21124_(MobEffects.f_19606_);
        if (res != null && !source.m_269533_(net.minecraft.tags.DamageTypeTags.BYPASSES_RESISTANCE))
            amount = Math.max(amount * (25 - (res.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        // Protection enchantments reduce nothing here, while the game's method applies them after
        // Resistance.
        return amount;
    }

    /** die: LivingDeathEvent (cancelable), then death loot and LivingDropsEvent. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (isRemoved() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) m_6668_(source);
        m_20124_(Pose.DYING);
    }

    /** dropAllDeathLoot: loot captured as ItemEntities, handed to LivingDropsEvent, then spawned unless cancelled. */
    protected void m_6668_(DamageSource source) {
        Entity killer = source.m_7639_();
        int looting = killer instanceof LivingEntity l ? EnchantmentHelper.m_44836_(Enchantments.f_44982_, l) : 0;
        LootingLevelEvent lootingEvent = new LootingLevelEvent(this, source, looting);
        MinecraftForge.EVENT_BUS.post(lootingEvent);
        looting = lootingEvent.getLootingLevel();
        captureDrops = new ArrayList<>();
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        // These drops run without the doMobLoot game rule check the game makes, and no experience
        // orbs are dropped.
        m_7625_(source, recentlyHit);
        m_7472_(source, looting, recentlyHit);
        m_5907_();
        Collection<ItemEntity> drops = captureDrops;
        captureDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, looting, recentlyHit)))
            for (ItemEntity item : drops) m_9236_().m_7967_(item);
    }

    /** dropFromLootTable: the stand-in has no per-entity loot tables. */
    protected void m_7625_(DamageSource source, boolean recentlyHit) {}
    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}
    /** dropEquipment */
    protected void m_5907_() {}

    /** getHurtSound: no sound is played here. */
    @Nullable protected net.minecraft.sounds.SoundEvent m_7975_(DamageSource source) { return null; }
    /** getDeathSound */
    @Nullable protected net.minecraft.sounds.SoundEvent m_5592_() { return null; }

    /** tickDeath: removed 20 ticks after dying. */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !isRemoved()) m_142687_(RemovalReason.KILLED);
    }

    // ---- tick ----
    /** tick: LivingTickEvent (cancelable), then base tick, aiStep, equipment changes. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (isRemoved()) return;
        m_8107_();
        m_21319_();
    }

    /** baseTick */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (m_21224_()) m_6153_();
        m_21217_();
    }

    /** aiStep: on the server, serverAiStep (Mob runs its goals and brain there). */
    public void m_8107_() { if (!m_9236_().f_46443_) m_6140_(); }

    /** serverAiStep */
    protected void m_6140_() {}

    /** makeBrain */
    protected Brain<?> m_8075_(Dynamic<?> dynamic) { return new Brain<>(); }
    /** getBrain */
    public Brain<?> m_6274_() { return f_20939_; }
    /** isBaby */
    public boolean m_6162_() { return false; }
}
