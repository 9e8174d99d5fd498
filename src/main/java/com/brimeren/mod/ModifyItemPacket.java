/*
 * Carries one item-modification request from the menu to the server and applies it to the item in
 * the sender's hand. Factory methods fill only the fields an action uses, and encode/decode move
 * all six fields in a fixed order. On the server thread, handle passes the request to
 * handleServerSide, which checks access, the held item and armor/weapon fit. Stat changes then go
 * to handleStatAttributeChange. Every other action is priced by computeCost, checked against
 * materials and level, applied by applyAction, and only then charged, so a failed apply costs
 * nothing. Both paths end with checkSssMilestone, which may grant a core and advancements.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.Optional;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent when the player applies an in-menu modification.
 * The server performs all validation (level, XP, core rules) before applying.
 */
public class ModifyItemPacket {

    /**
     * The ordinal of each constant is what goes over the wire, so reordering or inserting
     * constants changes what an older client's byte means on the server. The 16 constants fit in
     * the single byte encode writes.
     */
    public enum Action {
        SET_DAMAGE,
        SET_SPEED,
        SET_RANGE,
        SET_ARMOR,
        ADD_HOLD_EFFECT,
        ADD_HIT_EFFECT,
        REMOVE_HOLD_EFFECT,
        REMOVE_HIT_EFFECT,
        SET_FLUX_CORE,
        CLEAR_FLUX_CORE,
        ADD_ARMOR_EFFECT,
        REMOVE_ARMOR_EFFECT,
        RANDOM_FLUX_CORE,
        SET_ARMOR_FLUX_CORE,
        CLEAR_ARMOR_FLUX_CORE,
        RANDOM_ARMOR_FLUX_CORE
    }

    /**
     * Which of the value fields below carry meaning depends on this action; unused ones stay 0 or
     * null as the factories set them.
     */
    public final Action action;
    /**
     * New stat value for the SET_* stat actions; handleServerSide rejects NaN, infinities and
     * negatives before it is used.
     */
    public final double doubleValue;
    /**
     * Effect id for the add/remove effect actions; written with a presence flag, so null
     * round-trips as null.
     */
    public final ResourceLocation resourceId;
    /**
     * Effect amplifier for the add-effect actions, accepted by computeCost only in 1..256.
     */
    public final int intValue;
    /**
     * Hit-effect duration in seconds, used only by ADD_HIT_EFFECT and accepted by computeCost only
     * in 1..600.
     */
    public final int intValue2;
    /**
     * Flux core id for the SET_*_FLUX_CORE actions, limited to 64 characters on both encode and
     * decode.
     */
    public final String stringValue;

    public ModifyItemPacket(Action action, double doubleValue, ResourceLocation resourceId, int intValue, int intValue2, String stringValue) {
        this.action = action;
        this.doubleValue = doubleValue;
        this.resourceId = resourceId;
        this.intValue = intValue;
        this.intValue2 = intValue2;
        this.stringValue = stringValue;
    }

    /**
     * Meant for the four stat actions; the caller picks which one, and nothing here checks that it
     * is a stat action.
     */
    public static ModifyItemPacket setAttribute(Action action, double value) {
        return new ModifyItemPacket(action, value, null, 0, 0, null);
    }

    public static ModifyItemPacket addHoldEffect(ResourceLocation effectId, int amplifier) {
        return new ModifyItemPacket(Action.ADD_HOLD_EFFECT, 0, effectId, amplifier, 0, null);
    }

    public static ModifyItemPacket addArmorEffect(ResourceLocation effectId, int amplifier) {
        return new ModifyItemPacket(Action.ADD_ARMOR_EFFECT, 0, effectId, amplifier, 0, null);
    }

    public static ModifyItemPacket addHitEffect(ResourceLocation effectId, int amplifier, int durationSeconds) {
        return new ModifyItemPacket(Action.ADD_HIT_EFFECT, 0, effectId, amplifier, durationSeconds, null);
    }

    /**
     * Serves all three remove actions, with the caller choosing which effect list the removal
     * targets.
     */
    public static ModifyItemPacket removeEffect(Action action, ResourceLocation effectId) {
        return new ModifyItemPacket(action, 0, effectId, 0, 0, null);
    }

    public static ModifyItemPacket setFluxCore(String coreId) {
        return new ModifyItemPacket(Action.SET_FLUX_CORE, 0, null, 0, 0, coreId);
    }

    public static ModifyItemPacket clearFluxCore() {
        return new ModifyItemPacket(Action.CLEAR_FLUX_CORE, 0, null, 0, 0, null);
    }

    public static ModifyItemPacket randomFluxCore() {
        return new ModifyItemPacket(Action.RANDOM_FLUX_CORE, 0, null, 0, 0, null);
    }

    public static ModifyItemPacket setArmorFluxCore(String coreId) {
        return new ModifyItemPacket(Action.SET_ARMOR_FLUX_CORE, 0, null, 0, 0, coreId);
    }

    public static ModifyItemPacket clearArmorFluxCore() {
        return new ModifyItemPacket(Action.CLEAR_ARMOR_FLUX_CORE, 0, null, 0, 0, null);
    }

    public static ModifyItemPacket randomArmorFluxCore() {
        return new ModifyItemPacket(Action.RANDOM_ARMOR_FLUX_CORE, 0, null, 0, 0, null);
    }

    /**
     * Field order here must match decode exactly. Both nullable fields get a boolean presence flag
     * before their value, and the string is written with a 64-character limit that decode also
     * enforces.
     */
    public static void encode(ModifyItemPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action.ordinal());
        buf.writeDouble(msg.doubleValue);
        buf.writeBoolean(msg.resourceId != null);
        if (msg.resourceId != null) {
            buf.m_130085_(msg.resourceId);
        }
        buf.writeInt(msg.intValue);
        buf.writeInt(msg.intValue2);
        buf.writeBoolean(msg.stringValue != null);
        if (msg.stringValue != null) {
            buf.m_130072_(msg.stringValue, 64);
        }
    }

    /**
     * Masking with 0xFF turns the signed byte into 0..255. For example, a byte of -1 becomes 255,
     * which is past the 16 actions and so decodes as SET_DAMAGE. A SET_DAMAGE request still has to
     * pass every server-side check before anything changes.
     */
    public static ModifyItemPacket decode(FriendlyByteBuf buf) {
        int ordinal = buf.readByte() & 0xFF;
        Action[] actions = Action.values();
        Action action = ordinal >= 0 && ordinal < actions.length ? actions[ordinal] : Action.SET_DAMAGE;
        double doubleValue = buf.readDouble();
        ResourceLocation resourceId = buf.readBoolean() ? buf.m_130281_() : null;
        int intValue = buf.readInt();
        int intValue2 = buf.readInt();
        String stringValue = buf.readBoolean() ? buf.m_130136_(64) : null;
        return new ModifyItemPacket(action, doubleValue, resourceId, intValue, intValue2, stringValue);
    }

    /**
     * The handler is marked handled at once, while the real work is queued onto the server thread
     * so item and player state are only touched there. A packet with no sender player is dropped
     * without a reply.
     */
    public static void handle(ModifyItemPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            handleServerSide(msg, player);
        });
        context.setPacketHandled(true);
    }

    /**
     * The checks run from cheapest to costliest and each one stops with a chat message. Nothing on
     * the item or player changes until applyAction succeeds. Only after that are the level cost
     * and materials taken, so a failed apply leaves the player as they were.
     */
    private static void handleServerSide(ModifyItemPacket msg, ServerPlayer player) {
        // ItemAttrConfig decides whether this player may use the menu at all; the check comes
        // before any item inspection.
        if (ItemAttrConfig.survivalAccessDenied(player)) {
            player.m_213846_(Component.m_237113_("\u00a7cThe modification menu is currently operator-only."));
            return;
        }
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            player.m_213846_(Component.m_237113_("\u00a7cYou must be holding an item."));
            return;
        }
        // Core actions must match the item kind. Weapon cores are refused on armor, while armor
        // cores and SET_ARMOR are refused on anything else. CLEAR actions are not filtered here.
        boolean isArmor = ArmorCoreUtil.isArmorSlotItem(stack);
        boolean isWeaponCore = msg.action == Action.SET_FLUX_CORE || msg.action == Action.RANDOM_FLUX_CORE;
        boolean isArmorCore = msg.action == Action.SET_ARMOR_FLUX_CORE || msg.action == Action.RANDOM_ARMOR_FLUX_CORE;
        if (isWeaponCore && isArmor) {
            player.m_213846_(Component.m_237113_("\u00a7cWeapon flux cores can't be set on armor pieces."));
            return;
        }
        if (isArmorCore && !isArmor) {
            player.m_213846_(Component.m_237113_("\u00a7cArmor flux cores can only be set on armor pieces."));
            return;
        }
        if (msg.action == Action.SET_ARMOR && !isArmor) {
            player.m_213846_(Component.m_237113_("\u00a7cArmor value can only be set on armor pieces."));
            return;
        }
        boolean isStatMod = msg.action == Action.SET_DAMAGE || msg.action == Action.SET_SPEED
                || msg.action == Action.SET_RANGE || msg.action == Action.SET_ARMOR;
        // A negative or non-finite value would otherwise reach the level-threshold calculation and
        // be written into the item tag.
        if (isStatMod && (!Double.isFinite(msg.doubleValue) || msg.doubleValue < 0)) {
            player.m_213846_(Component.m_237113_("\u00a7cInvalid value."));
            return;
        }
        // Stat changes use their own pricing (a level threshold plus an XP point cost) and never
        // go through computeCost; their material requirement is checked there.
        if (isStatMod) {
            handleStatAttributeChange(msg, stack, player);
            return;
        }
        // computeCost returns -1 for any request it considers malformed or not allowed, and 0 for
        // free actions such as removals and clears.
        int cost = computeCost(msg, stack);
        if (cost < 0) {
            player.m_213846_(Component.m_237113_("\u00a7cInvalid modification request."));
            return;
        }
        // Materials are only counted here. They are consumed after the apply succeeds, so a failed
        // apply does not cost the player the items.
        Optional<MaterialCostUtil.Requirement> req = MaterialCostUtil.requirementFor(msg.action);
        if (req.isPresent()) {
            int have = MaterialCostUtil.countInInventory(player, req.get().item());
            if (have < req.get().count()) {
                player.m_213846_(Component.m_237113_("\u00a7cYou need " + req.get().count() + "x " + req.get().itemId() + " to do that."));
                return;
            }
        }
        // This compares against the same player value the message reports as the player's level,
        // so cost is in levels, unlike the XP-point pricing on the stat path.
        if (player.f_36078_ < cost) {
            player.m_213846_(Component.m_237113_("\u00a7cNot enough XP. Need " + cost + " levels (you have " + player.f_36078_ + ")."));
            return;
        }
        boolean ok = applyAction(msg, stack, player);
        if (!ok) {
            player.m_213846_(Component.m_237113_("\u00a7cCould not apply modification."));
            return;
        }
        // The negative cost is passed back to the player, matching the "-cost XP levels" message.
        // For a free action with cost 0 this changes nothing.
        player.m_6749_(-cost);
        req.ifPresent(r -> MaterialCostUtil.consume(player, r.item(), r.count()));
        // The rolled id is read back from the stack because applyAction stored it there and does
        // not return it. An empty string means no Rank entry was found.
        if (msg.action == Action.RANDOM_FLUX_CORE) {
            String rolled = readFluxCore(stack);
            awardSpecialWeaponCore(player, rolled);
            player.m_213846_(Component.m_237113_("\u00a76Random flux core rolled: \u00a7l" + rolled));
        }
        if (msg.action == Action.RANDOM_ARMOR_FLUX_CORE) {
            String rolledArmor = ArmorCoreUtil.readArmorCore(stack);
            awardSpecialArmorCore(player, rolledArmor);
            player.m_213846_(Component.m_237113_("\u00a76Random armor core rolled: \u00a7l" + rolledArmor));
        }
        // Runs after every successful change. A freshly rolled core is already on the stack at
        // this point, so the milestone does not roll a second one.
        checkSssMilestone(player, stack);
        player.m_213846_(Component.m_237113_("\u00a76Modification applied. \u00a77(-" + cost + " XP levels)"));
    }

    /**
     * Each stat action maps to a tag name, a default used when the item has no value yet, and a
     * level threshold that CostUtil derives from the requested value. The steps are then: no
     * lowering, level gate, materials, XP points. Only after all of them pass is the value written
     * and the XP and materials taken.
     */
    private static void handleStatAttributeChange(ModifyItemPacket msg, ItemStack stack, ServerPlayer player) {
        String tag;
        double defaultVal;
        int reqLevel;
        switch (msg.action) {
            case SET_DAMAGE -> {
                tag = "Damage";
                defaultVal = 1.0;
                reqLevel = CostUtil.damageLevelThreshold(msg.doubleValue);
            }
            case SET_SPEED -> {
                tag = "Speed";
                defaultVal = 4.0;
                reqLevel = CostUtil.speedLevelThreshold(msg.doubleValue);
            }
            case SET_RANGE -> {
                tag = "Range";
                defaultVal = 3.0;
                reqLevel = CostUtil.rangeLevelThreshold(msg.doubleValue);
            }
            case SET_ARMOR -> {
                tag = "Armor";
                defaultVal = 0.0;
                reqLevel = CostUtil.armorLevelThreshold(msg.doubleValue);
            }
            // Only the four stat actions reach this method, so the default branch exists to
            // satisfy definite assignment of the locals.
            default -> {
                return;
            }
        }
        CompoundTag ia = ItemAttrCommand.readModTagOrEmpty(stack);
        // For example, an item with no "Damage" entry counts as damage 1.0, so a request for 0.5
        // is refused while 1.0 or more moves on to the level check.
        double current = ia.m_128441_(tag) ? ia.m_128459_(tag) : defaultVal;
        if (msg.doubleValue < current) {
            player.m_213846_(Component.m_237113_("\u00a7cCan't set " + tag.toLowerCase()
                    + " lower than its current value (" + ItemAttrCommand.formatNum(current) + ")."));
            return;
        }
        if (player.f_36078_ < reqLevel) {
            player.m_213846_(Component.m_237113_("\u00a7cYou must be level " + reqLevel + "+ to set "
                    + tag.toLowerCase() + " that high (you're level " + player.f_36078_ + ")."));
            return;
        }
        Optional<MaterialCostUtil.Requirement> req = MaterialCostUtil.requirementFor(msg.action);
        if (req.isPresent() && MaterialCostUtil.countInInventory(player, req.get().item()) < req.get().count()) {
            player.m_213846_(Component.m_237113_("\u00a7cYou need " + req.get().count() + "x " + req.get().itemId() + " to do that."));
            return;
        }
        // The level threshold works as a gate here, and the price is charged in XP points derived
        // from that same level rather than in whole levels.
        int xpCost = CostUtil.xpPointCostForLevel(reqLevel);
        // The player's XP total is the cumulative points needed to reach the current level plus a
        // rounded partial amount built from two player values. It is held in a long so large
        // totals don't overflow during the sum.
        long playerXp = CostUtil.cumulativeXpForLevel(player.f_36078_)
                + Math.round(player.f_36080_ * player.m_36323_());
        if (playerXp < xpCost) {
            player.m_213846_(Component.m_237113_("\u00a7cNot enough XP. Need " + xpCost + " XP (you have " + playerXp + ")."));
            return;
        }
        ItemAttrCommand.applyAttribute(stack, tag, msg.doubleValue);
        // The price goes back to the player as a negative point amount, unlike the level-based
        // charge in handleServerSide.
        player.m_6756_(-xpCost);
        req.ifPresent(r -> MaterialCostUtil.consume(player, r.item(), r.count()));
        checkSssMilestone(player, stack);
        player.m_213846_(Component.m_237113_("\u00a76Modification applied. \u00a77(-" + xpCost + " XP, level " + reqLevel + "+ required)"));
    }

    /**
     * Validates the request and prices it in levels, returning -1 as a rejection sentinel. The
     * stat actions fall into the default -1, but handleServerSide never sends them here.
     */
    private static int computeCost(ModifyItemPacket msg, ItemStack stack) {
        return switch (msg.action) {
            case ADD_HOLD_EFFECT, ADD_ARMOR_EFFECT, ADD_HIT_EFFECT -> {
                if (msg.resourceId == null || msg.intValue < 1 || msg.intValue > 256) {
                    yield -1;
                }
                if (msg.action == Action.ADD_HIT_EFFECT && (msg.intValue2 < 1 || msg.intValue2 > 600)) {
                    yield -1;
                }
                // The id is looked up in a built-in registry and cast to MobEffect. An id that is
                // not registered gives null and is rejected instead of being stored on the item.
                MobEffect effect = (MobEffect) BuiltInRegistries.f_256974_.m_7745_(msg.resourceId);
                if (effect == null) {
                    yield -1;
                }
                yield CostUtil.effectCost(effect, msg.intValue);
            }
            case REMOVE_HOLD_EFFECT, REMOVE_ARMOR_EFFECT, REMOVE_HIT_EFFECT -> 0;
            // Setting a specific weapon core requires an SSS-ranked item and an id that
            // FluxCoreUtil allows for survival grants. The id is checked as sent, before any
            // normalizing.
            case SET_FLUX_CORE -> {
                if (!RankUtil.isSss(stack) || msg.stringValue == null) {
                    yield -1;
                }
                yield FluxCoreUtil.canSurvivalGrant(msg.stringValue) ? CostUtil.weaponFluxCoreCost() : -1;
            }
            case CLEAR_FLUX_CORE, CLEAR_ARMOR_FLUX_CORE -> 0;
            // Both random-core actions share one price from CostUtil and require an SSS-ranked
            // item.
            case RANDOM_FLUX_CORE -> RankUtil.isSss(stack) ? CostUtil.randomFluxCoreCost() : -1;
            case RANDOM_ARMOR_FLUX_CORE -> RankUtil.isSss(stack) ? CostUtil.randomFluxCoreCost() : -1;
            case SET_ARMOR_FLUX_CORE -> {
                if (!RankUtil.isSss(stack) || msg.stringValue == null) {
                    yield -1;
                }
                yield ArmorCoreUtil.canSurvivalGrant(msg.stringValue) ? CostUtil.armorFluxCoreCost() : -1;
            }
            default -> -1;
        };
    }

    /**
     * Performs the change and reports success. A false result makes handleServerSide send a
     * failure message and skip the charge. Several cases repeat checks computeCost already made,
     * so this method does not rely on being called after it.
     */
    private static boolean applyAction(ModifyItemPacket msg, ItemStack stack, ServerPlayer player) {
        return switch (msg.action) {
            case ADD_HOLD_EFFECT -> {
                if (msg.resourceId == null || msg.intValue < 1) {
                    yield false;
                }
                ItemAttrCommand.applyHoldEffect(stack, msg.resourceId, msg.intValue);
                yield true;
            }
            case ADD_ARMOR_EFFECT -> {
                if (msg.resourceId == null || msg.intValue < 1) {
                    yield false;
                }
                ItemAttrCommand.applyArmorEffect(stack, msg.resourceId, msg.intValue);
                yield true;
            }
            case ADD_HIT_EFFECT -> {
                if (msg.resourceId == null || msg.intValue < 1) {
                    yield false;
                }
                // If no positive duration was sent, the effect lasts 12 seconds.
                int dur = msg.intValue2 > 0 ? msg.intValue2 : 12;
                ItemAttrCommand.applyHitEffect(stack, msg.resourceId, msg.intValue, dur);
                yield true;
            }
            // Each remove action targets its own list name inside the item's mod tag. The result
            // is whatever removeEffectFromList reports, so removing an effect that isn't present
            // can fail the request.
            case REMOVE_HOLD_EFFECT ->
                    msg.resourceId != null && ItemAttrCommand.removeEffectFromList(stack, msg.resourceId, "HoldEffects");
            case REMOVE_ARMOR_EFFECT ->
                    msg.resourceId != null && ItemAttrCommand.removeEffectFromList(stack, msg.resourceId, "ArmorEffects");
            case REMOVE_HIT_EFFECT ->
                    msg.resourceId != null && ItemAttrCommand.removeEffectFromList(stack, msg.resourceId, "HitEffects");
            // Clearing an item that has no mod tag still counts as success, so the request
            // completes at its cost of 0 without changing the item.
            case CLEAR_FLUX_CORE -> {
                if (stack.m_41782_() && stack.m_41783_().m_128441_("ItemAttrMod")) {
                    FluxCoreUtil.clearFluxCore(stack);
                }
                yield true;
            }
            case CLEAR_ARMOR_FLUX_CORE -> {
                if (stack.m_41782_() && stack.m_41783_().m_128441_("ItemAttrMod")) {
                    ArmorCoreUtil.clearArmorCore(stack);
                }
                yield true;
            }
            // A fresh Random is used each roll, and the player's UUID is passed along for the pity
            // tracking. An empty roll is treated as failure. The jackpot bonus is only offered
            // once the core has actually been applied.
            case RANDOM_FLUX_CORE -> {
                if (!RankUtil.isSss(stack)) yield false;
                boolean jackpot = PlayerUtilityGearUtil.has(player, "gear_jackpot");
                String rolled = FluxCoreUtil.rollWeaponCoreWithPity(new Random(), player.m_20148_(), jackpot);
                boolean ok = !rolled.isEmpty() && ItemAttrCommand.applyFluxCoreSurvival(stack, rolled);
                if (ok) {
                    JackpotHandler.maybeAwardFluxCoreBonus(player, rolled);
                }
                yield ok;
            }
            case RANDOM_ARMOR_FLUX_CORE -> {
                if (!RankUtil.isSss(stack)) yield false;
                boolean jackpot2 = PlayerUtilityGearUtil.has(player, "gear_jackpot");
                String rolled = ArmorCoreUtil.rollWithPity(new Random(), player.m_20148_(), jackpot2);
                yield !rolled.isEmpty() && ArmorCoreUtil.applyArmorCore(stack, rolled, false);
            }
            case SET_FLUX_CORE -> {
                if (msg.stringValue == null) {
                    yield false;
                }
                // The sent id is normalized before it is checked against
                // CombatHandler.WEAPON_RANKS, so only a listed rank name is written.
                String id = FluxCoreUtil.normalize(msg.stringValue);
                yield CombatHandler.WEAPON_RANKS.contains(id)
                        && ItemAttrCommand.applyFluxCoreSurvival(stack, id);
            }
            case SET_ARMOR_FLUX_CORE -> {
                if (msg.stringValue == null) {
                    yield false;
                }
                // Passing false is the same choice every call in this file makes when applying an
                // armor core.
                String id = ArmorCoreUtil.normalize(msg.stringValue);
                yield ArmorCoreUtil.isValid(id) && ArmorCoreUtil.applyArmorCore(stack, id, false);
            }
            default -> false;
        };
    }

    /**
     * Only SSS-ranked stacks qualify. If the item has no core yet ("ArmorRank" for armor pieces,
     * "Rank" otherwise, both under "ItemAttrMod"), one is rolled and applied. When no core can be
     * rolled or applied, the method returns early and the god_forge advancement is not awarded on
     * that call.
     */
    private static void checkSssMilestone(ServerPlayer player, ItemStack stack) {
        if (!RankUtil.isSss(stack)) return;
        boolean isArmor = ArmorCoreUtil.isArmorSlotItem(stack);
        if (isArmor) {
            boolean hasCore = stack.m_41782_() && stack.m_41783_().m_128441_("ItemAttrMod")
                    && stack.m_41783_().m_128469_("ItemAttrMod").m_128441_("ArmorRank");
            if (!hasCore) {
                boolean jackpot = PlayerUtilityGearUtil.has(player, "gear_jackpot");
                String core = ArmorCoreUtil.rollWithPity(new Random(), player.m_20148_(), jackpot);
                if (core.isEmpty() || !ArmorCoreUtil.applyArmorCore(stack, core, false)) {
                    player.m_213846_(Component.m_237113_("No unblocked armor core is available."));
                    return;
                }
                awardSpecialArmorCore(player, core);
                player.m_213846_(Component.m_237113_("\u00a76SSS rank reached! Random armor core granted: \u00a7l" + core));
            }
        } else {
            boolean hasCore = stack.m_41782_() && stack.m_41783_().m_128441_("ItemAttrMod")
                    && stack.m_41783_().m_128469_("ItemAttrMod").m_128441_("Rank");
            if (!hasCore) {
                boolean jackpot = PlayerUtilityGearUtil.has(player, "gear_jackpot");
                String core = FluxCoreUtil.rollWeaponCoreWithPity(new Random(), player.m_20148_(), jackpot);
                if (core.isEmpty() || !ItemAttrCommand.applyFluxCoreSurvival(stack, core)) {
                    player.m_213846_(Component.m_237113_("No unblocked flux core is available."));
                    return;
                }
                awardSpecialWeaponCore(player, core);
                JackpotHandler.maybeAwardFluxCoreBonus(player, core);
                player.m_213846_(Component.m_237113_("\u00a76SSS rank reached! Random flux core granted: \u00a7l" + core));
            }
        }
        // This runs after every successful change to an SSS item. awardAdvancement skips
        // advancements that are already complete, so repeat calls have no further effect.
        awardAdvancement(player, new ResourceLocation("itemattributes", "god_forge"));
    }

    /**
     * Only three exact ids trigger a special advancement plus a server-wide announcement; any
     * other id, including "", does nothing.
     */
    private static void awardSpecialWeaponCore(ServerPlayer player, String rolled) {
        if (rolled.equals("celestial")) {
            awardAdvancement(player, new ResourceLocation("itemattributes", "celestial_presence"));
            announceCore(player, "A celestial presence awakens", ChatFormatting.LIGHT_PURPLE);
        } else if (rolled.equals("primordial")) {
            awardAdvancement(player, new ResourceLocation("itemattributes", "cardinal_sin"));
            announceCore(player, "The cardinal sin awakens", ChatFormatting.RED);
        } else if (rolled.equals("godfather")) {
            awardAdvancement(player, new ResourceLocation("itemattributes", "god_father"));
            announceCore(player, "THE ENLIGHTENED ONE RETURNS", ChatFormatting.GOLD);
        }
    }

    /**
     * Only "omniframe" is special among armor cores; any other id does nothing.
     */
    private static void awardSpecialArmorCore(ServerPlayer player, String rolled) {
        if (rolled.equals("omniframe")) {
            awardAdvancement(player, new ResourceLocation("itemattributes", "chosen_by_fate"));
            announceCore(player, "CHOSEN BY FATE", ChatFormatting.GOLD);
        }
    }

    /**
     * If the id isn't loaded on the server, nothing happens. Otherwise, while the advancement is
     * unfinished, every criterion its progress object lists is awarded, which completes it in one
     * call.
     */
    static void awardAdvancement(ServerPlayer player, ResourceLocation id) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement == null) {
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (!progress.m_8193_()) {
            for (String criterion : progress.m_8219_()) {
                player.m_8960_().m_135988_(advancement, criterion);
            }
        }
    }

    /**
     * Every player in the server's player list gets the same title and subtitle, and the subtitle
     * names the triggering player. The animation timings are sent before the text: 10 ticks
     * fade-in, 70 held, 20 fade-out, 100 ticks in all. The title is also posted to chat.
     */
    private static void announceCore(ServerPlayer trigger, String title, ChatFormatting color) {
        MutableComponent titleComponent = Component.m_237113_(title)
                .m_130944_(new ChatFormatting[]{color, ChatFormatting.BOLD});
        MutableComponent subtitleComponent = Component.m_237113_(trigger.m_7755_().getString())
                .m_130940_(ChatFormatting.DARK_RED);
        for (ServerPlayer sp : trigger.f_8924_.m_6846_().m_11314_()) {
            sp.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            sp.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitleComponent));
            sp.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(titleComponent));
            sp.m_213846_(titleComponent);
        }
    }

    /**
     * Type 10 is the NBT compound tag type, so a "ItemAttrMod" entry of any other type also yields
     * "". An empty or untagged stack, or one without "Rank", returns "" as well.
     */
    private static String readFluxCore(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_() || !stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
            return "";
        }
        CompoundTag ia = stack.m_41783_().m_128469_("ItemAttrMod");
        return ia.m_128441_("Rank") ? ia.m_128461_("Rank") : "";
    }
}
