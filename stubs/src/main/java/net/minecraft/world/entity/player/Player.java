// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    /** inventory */
    public final Inventory f_36093_;
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu */
    public AbstractContainerMenu f_36096_;
    private final Abilities abilities = new Abilities();
    /** experienceLevel */
    public int f_36078_;
    /** totalExperience */
    public int f_36079_;
    /** experienceProgress */
    public float f_36080_;
    private final GameProfile gameProfile;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** Every line the player was told (system messages and action-bar/client messages), in order. */
    public final List<Component> chatLog = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        // With no profile id, Minecraft derives an offline UUID from the name; this stub keeps the
        // entity's own UUID.
        if (profile.getId() != null) this.uuid = profile.getId();
        this.gameProfile = profile;
        this.f_36093_ = new Inventory(this);
        this.f_36095_ = new InventoryMenu(f_36093_, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    /** createAttributes (Forge adds the entity reach attribute) */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
            .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_).m_22266_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get());
    }

    // ---- identity, game mode ----
    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    /** isCreative */
    public abstract boolean m_7500_();
    @Override public abstract boolean m_5833_();
    /** getAbilities */
    public Abilities m_150110_() { return abilities; }
    /** onUpdateAbilities: the client is the same object, nothing to send. */
    public void m_6885_() {}
    /** getInventory */
    public Inventory m_150109_() { return f_36093_; }
    /** getEnderChestInventory */
    public PlayerEnderChestContainer m_36327_() { return enderChestInventory; }
    /** getCooldowns */
    public ItemCooldowns m_36335_() { return cooldowns; }
    /** getLuck */
    public float m_36336_() { return (float) m_21133_(Attributes.f_22286_); }

    /**
     * Minecraft gives 0.4 for the swimming, elytra flying and riptide spin poses; this stub gives
     * 1.62 for every pose but crouching.
     */
    @Override
    protected float m_6380_(Pose pose, EntityDimensions dims) { return pose == Pose.CROUCHING ? 1.27F : 1.62F; }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Minecraft also honours the drowning, fall, fire and freeze damage game rules here; this
        // stub ignores them.
        return super.m_6673_(source) || abilities.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // ---- messages ----
    /** sendSystemMessage */
    @Override public void m_213846_(Component message) { chatLog.add(message); }

    // ---- equipment through the inventory ----
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> f_36093_.m_36056_();
            case OFFHAND -> f_36093_.f_35976_.get(0);
            default -> f_36093_.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> f_36093_.f_35974_.set(f_36093_.f_35977_, stack);
            case OFFHAND -> f_36093_.f_35976_.set(0, stack);
            default -> f_36093_.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** getProjectile: held ammo first, then the inventory; creative players get an arrow. */
    public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof ProjectileWeaponItem pw)) return ItemStack.f_41583_;
        // Minecraft tests held stacks against the weapon's separate held-ammo rule and searches
        // every inventory slot; this stub uses one rule and only the main slots.
        Predicate<ItemStack> ammo = pw.m_6437_();
        if (ammo.test(m_21206_())) return m_21206_();
        if (ammo.test(m_21205_())) return m_21205_();
        for (int i = 0; i < f_36093_.f_35974_.size(); i++) {
            ItemStack s = f_36093_.f_35974_.get(i);
            if (ammo.test(s)) return s;
        }
        return abilities.f_35937_ ? new ItemStack(Items.f_42412_) : ItemStack.f_41583_;
    }

    /** drop(stack, includeThrowerName): Forge's toss — ItemTossEvent (cancelable), then the item enters the level. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        captureDrops = new ArrayList<>();
        ItemEntity item;
        try { item = m_7197_(stack, false, includeThrowerName); } finally { captureDrops = null; }
        if (item == null) return null;
        ItemTossEvent event = new ItemTossEvent(item, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return null;
        if (!m_9236_().f_46443_) m_9236_().m_7967_(event.getEntity());
        return event.getEntity();
    }

    /** drop(stack, throwRandomly, retainOwnership): makes the item entity at the eyes; the caller places it. */
    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.m_41619_()) return null;
        // Minecraft scatters the item when throwRandomly is set, records the thrower when
        // retainOwnership is, and sets a 40-tick pickup delay; this stub ignores both flags and
        // sets no delay.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_20256_(m_20154_().m_82490_(0.3));
        return item;
    }

    /** dropEquipment: the whole inventory falls on death. */
    @Override
    protected void m_5907_() { f_36093_.m_36071_(); }

    // ---- menus ----
    private int containerCounter;

    /** openMenu: the provider's menu becomes the open one; PlayerContainerEvent.Open. */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, f_36093_, this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this));
        return OptionalInt.of(containerCounter);
    }

    /** closeContainer: the open menu's removed, PlayerContainerEvent.Close, back to the inventory menu. */
    public void m_6915_() {
        if (f_36096_ == f_36095_) return;
        AbstractContainerMenu menu = f_36096_;
        menu.m_6877_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this));
        f_36096_ = f_36095_;
    }

    // ---- combat ----
    /** attack: ATTACK_DAMAGE through the target's hurt; a critical hit as Forge decides (CriticalHitEvent). */
    public void m_5706_(Entity target) {
        // Unlike Minecraft, no AttackEntityEvent is posted first, attack charge and enchantments
        // never scale damage, a critical needs no full charge, and nothing sweeps.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean vanillaCrit = f_19789_ > 0.0F && !m_20096_() && !m_20069_() && !m_21023_(MobEffects.f_19610_) && target instanceof LivingEntity;
        CriticalHitEvent crit = new CriticalHitEvent(this, target, vanillaCrit ? 1.5F : 1.0F, vanillaCrit);
        MinecraftForge.EVENT_BUS.post(crit);
        if (crit.getResult() == Event.Result.ALLOW || vanillaCrit && crit.getResult() == Event.Result.DEFAULT) damage *= crit.getDamageModifier();
        if (damage <= 0.0F) return;
        if (target.m_6469_(m_269291_().playerAttack(this), damage)) {
            var kbAttr = m_21051_(Attributes.f_22282_);
            double kb = kbAttr == null ? 0.0 : kbAttr.m_22135_();
            if (kb > 0 && target instanceof LivingEntity living) {
                double yaw = Math.toRadians(m_146908_());
                living.m_147240_(kb * 0.5, Math.sin(yaw), -Math.cos(yaw));
            }
            m_21335_(target);
        }
    }

    // ---- experience ----
    /** getXpNeededForNextLevel */
    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /** giveExperiencePoints: PlayerXpEvent.XpChange (cancelable, amount settable), then progress and levels. */
    public void m_6756_(int amount) {
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        f_36080_ += (float) amount / m_36323_();
        f_36079_ = Math.max(0, Math.min(Integer.MAX_VALUE, f_36079_ + amount));
        while (f_36080_ < 0.0F) {
            float points = f_36080_ * m_36323_();
            if (f_36078_ > 0) {
                m_6749_(-1);
                f_36080_ = 1.0F + points / m_36323_();
            } else {
                m_6749_(-1);
                f_36080_ = 0.0F;
            }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }

    /** giveExperienceLevels */
    public void m_6749_(int levels) {
        // Forge first posts a cancelable PlayerXpEvent.LevelChange that can change the count; this
        // stub posts none.
        f_36078_ += levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            f_36080_ = 0.0F;
            f_36079_ = 0;
        }
    }

    /** tickDeath: a dead player stays until the host respawns it. */
    @Override
    protected void m_6153_() { f_20919_++; }

    // ---- tick ----
    /** tick: PlayerTickEvent START, the living tick, cooldowns, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
