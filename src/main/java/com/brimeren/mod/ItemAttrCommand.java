/*
 * Builds the /itemattr command tree and implements each of its handlers. Most handlers act on the
 * executing player's main-hand stack: they check that it is not empty, edit a compound nested
 * under ItemAttrMod in its NBT, and report a coloured message. They return 0 after reporting a
 * refusal and 1 otherwise, except the locate and tp proxies, which pass on the result of the
 * command they run. Stat values written here become the vanilla AttributeModifiers list through
 * rebuildAttributeModifiers, which has to run after any change to those stats. Global per-item
 * templates are read, edited as a copy and saved whole through GlobalItemTemplateUtil, while core
 * blocking, the GOD FATHER claim and player toggles go through their own utility classes.
 */
package com.brimeren.mod;

import com.google.common.collect.Multimap;
import com.brimeren.mod.GlobalItemTemplateUtil.Template;
import com.brimeren.mod.config.ItemAttrConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

// The /itemattr command tree: edits the held item's modifications, flux cores,
// global per-item templates and personal toggles.
public class ItemAttrCommand {

    /**
     * Name of the compound inside the stack's tag that holds every value this class writes; the
     * readers, remove and clear methods all check that it exists as a compound (type 10) before
     * reading it.
     */
    public static final String NBT_KEY = "ItemAttrMod";
    // NBT keys for lists of effects attached to an item
    public static final String NBT_HOLD_EFFECTS = "HoldEffects";
    /**
     * Hold and armor effect lists share one entry shape, { Effect, Amplifier }, written by
     * applyEffectToList; only this key differs between them.
     */
    public static final String NBT_ARMOR_EFFECTS = "ArmorEffects";
    // On-hit effects: { Effect, Amplifier, Duration } list
    public static final String NBT_HIT_EFFECTS = "HitEffects";
    // Holds the weapon flux core id.
    public static final String NBT_FLUX_CORE = "Rank";

    // Stable UUIDs used when writing the vanilla AttributeModifiers list.
    private static final UUID DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    /**
     * Fixed per attribute, so each rebuild writes the same modifier id for damage, speed and reach
     * instead of a new one.
     */
    private static final UUID SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private static final UUID REACH_UUID = UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D");
    /**
     * Index-aligned with ARMOR_SLOT_NAMES: entry i is the id of the armor modifier written for
     * slot name i, so both arrays must keep six entries in the same order.
     */
    private static final UUID[] ARMOR_UUIDS = {
            UUID.fromString("5D8C1F2A-3B4E-4D6C-8E1F-2A3B4C5D6E7F"),
            UUID.fromString("5D8C1F2A-3B4E-4D6C-8E1F-2A3B4C5D6E80"),
            UUID.fromString("5D8C1F2A-3B4E-4D6C-8E1F-2A3B4C5D6E81"),
            UUID.fromString("5D8C1F2A-3B4E-4D6C-8E1F-2A3B4C5D6E82"),
            UUID.fromString("5D8C1F2A-3B4E-4D6C-8E1F-2A3B4C5D6E83"),
            UUID.fromString("5D8C1F2A-3B4E-4D6C-8E1F-2A3B4C5D6E84"),
    };
    /**
     * Slot strings written into the Slot field of each armor override; mainhand and offhand are
     * included, so a stored armor value also counts while the item is held.
     */
    private static final String[] ARMOR_SLOT_NAMES = {
            "mainhand", "offhand", "head", "chest", "legs", "feet"
    };

    /**
     * Compared against the registry id string of each default modifier's attribute to decide which
     * defaults an override replaces.
     */
    private static final String ATTR_DAMAGE = "minecraft:generic.attack_damage";
    private static final String ATTR_SPEED = "minecraft:generic.attack_speed";
    private static final String ATTR_REACH = "forge:entity_reach";
    private static final String ATTR_ARMOR = "minecraft:generic.armor";

    // Vanilla baseline values, subtracted from the configured value to get the modifier amount.
    static final double BASE_DAMAGE = 1.0;
    /**
     * Example: a stored speed of 1.6 becomes a modifier of 1.6 - 4.0 = -2.4, which takes a
     * player's base attack speed of 4.0 down to 1.6.
     */
    static final double BASE_SPEED = 4.0;
    /**
     * Example: a stored range of 5 gives a reach modifier of 5 - 3 = 2.
     */
    static final double BASE_REACH = 3.0;
    /**
     * Zero, so the armor modifier amount is the stored value times the compacting multiplier with
     * nothing subtracted.
     */
    static final double BASE_ARMOR = 0.0;

    /**
     * Keys of the doubles stored in the mod compound; whether a key is present, not its value,
     * decides whether rebuildAttributeModifiers overrides that attribute.
     */
    public static final String NBT_DAMAGE = "Damage";
    public static final String NBT_SPEED = "Speed";
    public static final String NBT_RANGE = "Range";
    public static final String NBT_ARMOR = "Armor";

    /**
     * Builds one root node, attaches every subcommand to it, and registers it once with the
     * dispatcher. Nodes made with adminLiteral need the level-2 check; menu, godlypressure,
     * particles, truthorbs, locate and tp are open to any source and apply their own checks in the
     * handler.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("itemattr");

        // The menu node is ungated; openMenuFor decides access from the config instead.
        root.then(Commands.m_82127_("menu")
            .executes(ctx -> openMenu(ctx.getSource())));

        // Godly Pressure: per-item toggle for the flux-core aura.
        root.then(Commands.m_82127_("godlypressure")
            .then(Commands.m_82127_("effects")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(ctx -> setGodlyPressure(ctx.getSource(),
                BoolArgumentType.getBool(ctx, "enabled"))))));

        // Particle toggles are per player and not admin-gated; setParticleToggle checks the held
        // or worn core instead.
        root.then(particlesCommand());

        // Gated at run time by a held GOD FATHER core, not by a permission level.
        root.then(Commands.m_82127_("truthorbs")
            .then(Commands.m_82127_("attack")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(ctx -> setTruthOrbAttack(ctx.getSource(),
                BoolArgumentType.getBool(ctx, "enabled"))))));

        // Each stat setter takes a non-negative double and writes it to the held stack through
        // setAttribute, which rebuilds the attribute modifiers at once.
        root.then(adminLiteral("damage")
            .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
            .executes(ctx -> setAttribute(ctx.getSource(), NBT_DAMAGE, DoubleArgumentType.getDouble(ctx, "value")))));

        root.then(adminLiteral("speed")
            .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
            .executes(ctx -> setAttribute(ctx.getSource(), NBT_SPEED, DoubleArgumentType.getDouble(ctx, "value")))));

        root.then(adminLiteral("range")
            .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
            .executes(ctx -> setAttribute(ctx.getSource(), NBT_RANGE, DoubleArgumentType.getDouble(ctx, "value")))));

        root.then(adminLiteral("armor")
            .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
            .executes(ctx -> setAttribute(ctx.getSource(), NBT_ARMOR, DoubleArgumentType.getDouble(ctx, "value")))));

        root.then(holdEffectCommand("effect"));

        root.then(armorEffectCommand("armoreffect"));

        root.then(hitEffectCommand("hiteffect"));

        // set validates the core name in the handler, so the suggestion list only helps typing;
        // clear takes no argument.
        root.then(adminLiteral("fluxcore")
            .then(Commands.m_82127_("set")
            .then(Commands.m_82129_("core", StringArgumentType.word())
            .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(CombatHandler.WEAPON_RANKS, b))
            .executes(ctx -> setFluxCore(ctx.getSource(), StringArgumentType.getString(ctx, "core")))))
            .then(Commands.m_82127_("clear")
            .executes(ctx -> clearFluxCore(ctx.getSource()))));

        // Armor cores are suggested from ArmorCoreUtil.CORES and are only accepted on armor-slot
        // items.
        root.then(adminLiteral("armorfluxcore")
            .then(Commands.m_82127_("set")
            .then(Commands.m_82129_("core", StringArgumentType.word())
            .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(List.of(ArmorCoreUtil.CORES), b))
            .executes(ctx -> setArmorFluxCore(ctx.getSource(), StringArgumentType.getString(ctx, "core")))))
            .then(Commands.m_82127_("clear")
            .executes(ctx -> clearArmorFluxCore(ctx.getSource()))));

        // Blocking and unblocking work on core names alone and need no held item; the blocked
        // state is kept by FluxCoreUtil and ArmorCoreUtil.
        root.then(adminLiteral("block")
            .then(Commands.m_82127_("fluxcore")
            .then(Commands.m_82129_("core", StringArgumentType.word())
            .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(CombatHandler.WEAPON_RANKS, b))
            .executes(ctx -> blockFluxCore(ctx.getSource(), StringArgumentType.getString(ctx, "core")))))
            .then(Commands.m_82127_("armorcore")
            .then(Commands.m_82129_("core", StringArgumentType.word())
            .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(List.of(ArmorCoreUtil.CORES), b))
            .executes(ctx -> blockArmorCore(ctx.getSource(), StringArgumentType.getString(ctx, "core"))))));

        root.then(adminLiteral("unblock")
            .then(Commands.m_82127_("fluxcore")
            .then(Commands.m_82129_("core", StringArgumentType.word())
            .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(CombatHandler.WEAPON_RANKS, b))
            .executes(ctx -> unblockFluxCore(ctx.getSource(), StringArgumentType.getString(ctx, "core")))))
            .then(Commands.m_82127_("armorcore")
            .then(Commands.m_82129_("core", StringArgumentType.word())
            .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(List.of(ArmorCoreUtil.CORES), b))
            .executes(ctx -> unblockArmorCore(ctx.getSource(), StringArgumentType.getString(ctx, "core"))))));

        // Registered under the literal forcerest; godfather is the only suggestion and any other
        // value is refused in the handler.
        root.then(forceResetGodFatherCommand("forcerest"));

        // The 0 to 200 bounds are enforced by the argument type, so setDestructionScale stores the
        // value without further checks.
        root.then(adminLiteral("destruction")
            .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg(0, 200))
            .executes(ctx -> setDestructionScale(ctx.getSource(),
                DoubleArgumentType.getDouble(ctx, "percent")))));

        // Per-item-type default templates.
        root.then(globalTemplateCommand("global"));

        // Takes exactly one player target; the handler resets cooldown state keyed by that
        // player's UUID.
        root.then(adminLiteral("cooldown")
            .then(Commands.m_82127_("reset")
            .then(Commands.m_82129_("target", EntityArgument.m_91466_())
            .executes(ctx -> resetCooldowns(ctx.getSource(),
                EntityArgument.m_91474_(ctx, "target"))))));

        root.then(adminLiteral("clear")
            .executes(ctx -> clearAll(ctx.getSource())));

        root.then(adminLiteral("info")
            .executes(ctx -> showInfo(ctx.getSource())));

        // Ungated like menu: access is decided by requireWayfinding inside each proxy handler.
        root.then(wayfindingLocateCommand());
        root.then(wayfindingTpCommand());

        dispatcher.register(root);
    }

    /**
     * Adds a Brigadier requires predicate, so the node and everything below it is unavailable to
     * sources that fail the level-2 check.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> adminLiteral(String name) {
        return Commands.m_82127_(name)
            .requires(source -> source.m_6761_(2));
    }

    // Proxy /locate for holders of the Way Finding gear: runs the real command
    // as the player with permission level 2. The id is the rest of the line, so
    // "minecraft:plains" and "#tag" are taken as typed (an unquoted string stops at ':').
    private static LiteralArgumentBuilder<CommandSourceStack> wayfindingLocateCommand() {
        // Each of the three branches suggests ids from the matching registry of the source's
        // registry access and routes to proxyLocate with its type word.
        return Commands.m_82127_("locate")
            .then(Commands.m_82127_("biome")
                .then(Commands.m_82129_("id", StringArgumentType.greedyString())
                    .suggests((ctx, b) -> SharedSuggestionProvider.m_82926_(
                        ctx.getSource().m_5894_().m_175515_(Registries.f_256952_).m_6566_(), b))
                    .executes(ctx -> proxyLocate(ctx.getSource(), "biome", StringArgumentType.getString(ctx, "id")))))
            .then(Commands.m_82127_("structure")
                .then(Commands.m_82129_("id", StringArgumentType.greedyString())
                    .suggests((ctx, b) -> SharedSuggestionProvider.m_82926_(
                        ctx.getSource().m_5894_().m_175515_(Registries.f_256944_).m_6566_(), b))
                    .executes(ctx -> proxyLocate(ctx.getSource(), "structure", StringArgumentType.getString(ctx, "id")))))
            .then(Commands.m_82127_("poi")
                .then(Commands.m_82129_("id", StringArgumentType.greedyString())
                    .suggests((ctx, b) -> SharedSuggestionProvider.m_82926_(
                        ctx.getSource().m_5894_().m_175515_(Registries.f_256805_).m_6566_(), b))
                    .executes(ctx -> proxyLocate(ctx.getSource(), "poi", StringArgumentType.getString(ctx, "id")))));
    }

    /**
     * Checks the gear and then the id shape before composing the command text, so only one
     * well-formed id ever follows "locate <type> ". Returns whatever the executed command returns.
     */
    private static int proxyLocate(CommandSourceStack source, String type, String id) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (!requireWayfinding(source, player)) return 0;
        // The id comes from a greedy argument and is pasted into a command line, so anything
        // beyond a single id token, such as a space and more words, is refused here.
        if (!isResourceId(id)) {
            source.m_81352_(red("Invalid id: " + id));
            return 0;
        }
        return player.m_20194_().m_129892_().m_230957_(
            player.m_20203_().m_81325_(2), "locate " + type + " " + id);
    }

    // Accepts a resource location ("namespace:path" or "path"), optionally prefixed by '#' for a tag.
    private static boolean isResourceId(String id) {
        // Example: "#minecraft:plains" is checked as "minecraft:plains", which has one colon and
        // only allowed characters, so it passes; "a:b:c" fails on the second colon and
        // "Minecraft:plains" fails on the uppercase M.
        String s = id.startsWith("#") ? id.substring(1) : id;
        // indexOf equals lastIndexOf both when there is no colon (both -1) and when there is
        // exactly one. An empty id, including a bare "#", is refused.
        if (s.isEmpty() || s.indexOf(':') != s.lastIndexOf(':')) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Allowed are lowercase letters, digits, _ . - / and the colon; whitespace and
            // uppercase letters end the check with false.
            boolean ok = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                || c == '_' || c == '.' || c == '-' || c == '/' || c == ':';
            if (!ok) return false;
        }
        return true;
    }

    // Proxy /tp for holders of the Way Finding gear, to coordinates or to a player.
    private static LiteralArgumentBuilder<CommandSourceStack> wayfindingTpCommand() {
        // Two sibling arguments under tp, a position or a single player; each routes to its own
        // proxy handler.
        return Commands.m_82127_("tp")
            .then(Commands.m_82129_("location", Vec3Argument.m_120841_())
                .executes(ctx -> proxyTpCoords(ctx.getSource(), Vec3Argument.m_120844_(ctx, "location"))))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(ctx -> proxyTpPlayer(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"))));
    }

    private static int proxyTpCoords(CommandSourceStack source, Vec3 pos) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (!requireWayfinding(source, player)) return 0;
        // The position arrives already resolved as a Vec3, so relative input such as ~ ~1 ~
        // reaches the proxied tp as plain numbers measured from the executing source.
        String cmd = "tp " + pos.f_82479_ + " " + pos.f_82480_ + " " + pos.f_82481_;
        return player.m_20194_().m_129892_().m_230957_(
            player.m_20203_().m_81325_(2), cmd);
    }

    private static int proxyTpPlayer(CommandSourceStack source, ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (!requireWayfinding(source, player)) return 0;
        // The target is passed on by its profile name, so the proxied tp resolves that name again
        // and moves the executing player to it.
        String cmd = "tp " + target.m_36316_().getName();
        return player.m_20194_().m_129892_().m_230957_(
            player.m_20203_().m_81325_(2), cmd);
    }

    private static boolean requireWayfinding(CommandSourceStack source, ServerPlayer player) {
        // One check shared by the locate and tp proxies; the refusal message is sent here, so
        // callers only return 0.
        if (!PlayerUtilityGearUtil.has(player, "gear_wayfinding")) {
            source.m_81352_(red("You need Gear of Way Finding socketed in your Utility Socket to use this."));
            return false;
        }
        return true;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> forceResetGodFatherCommand(String name) {
        return adminLiteral(name)
            .then(Commands.m_82129_("core", StringArgumentType.word())
                .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(List.of("godfather"), b))
                .executes(ctx -> forceResetGodFather(ctx.getSource(),
                    StringArgumentType.getString(ctx, "core"))));
    }

    /**
     * Builds set with six branches, plus clear and list. The four numeric branches share
     * setGlobalNumeric and differ only in the key and in the flag saying whether the item must be
     * armor.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> globalTemplateCommand(String name) {
        return adminLiteral(name)
            .then(Commands.m_82127_("set")
                .then(Commands.m_82127_("damage")
                    .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
                    .executes(ctx -> setGlobalNumeric(ctx.getSource(),
                        ResourceLocationArgument.m_107011_(ctx, "item"), "damage",
                        DoubleArgumentType.getDouble(ctx, "value"), false)))))
                .then(Commands.m_82127_("speed")
                    .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
                    .executes(ctx -> setGlobalNumeric(ctx.getSource(),
                        ResourceLocationArgument.m_107011_(ctx, "item"), "speed",
                        DoubleArgumentType.getDouble(ctx, "value"), false)))))
                .then(Commands.m_82127_("range")
                    .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
                    .executes(ctx -> setGlobalNumeric(ctx.getSource(),
                        ResourceLocationArgument.m_107011_(ctx, "item"), "range",
                        DoubleArgumentType.getDouble(ctx, "value"), false)))))
                .then(Commands.m_82127_("armor")
                    .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                    .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0))
                    .executes(ctx -> setGlobalNumeric(ctx.getSource(),
                        ResourceLocationArgument.m_107011_(ctx, "item"), "armor",
                        DoubleArgumentType.getDouble(ctx, "value"), true)))))
                .then(Commands.m_82127_("core")
                    .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                    .then(Commands.m_82129_("core", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(
                            CombatHandler.WEAPON_RANKS.stream()
                                .filter(c -> !c.equals("godfather")).toList(), b))
                        .executes(ctx -> setGlobalCore(ctx.getSource(),
                            ResourceLocationArgument.m_107011_(ctx, "item"),
                            StringArgumentType.getString(ctx, "core"))))))
                .then(Commands.m_82127_("armorcore")
                    .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                    .then(Commands.m_82129_("core", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(
                            List.of(ArmorCoreUtil.CORES), b))
                        .executes(ctx -> setGlobalArmorCore(ctx.getSource(),
                            ResourceLocationArgument.m_107011_(ctx, "item"),
                            StringArgumentType.getString(ctx, "core"))))))
            )
            .then(Commands.m_82127_("clear")
                .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                .executes(ctx -> clearGlobalTemplate(ctx.getSource(),
                    ResourceLocationArgument.m_107011_(ctx, "item")))))
            .then(Commands.m_82127_("list")
                .executes(ctx -> listGlobalTemplates(ctx.getSource())));
    }

    /**
     * Checks the item id against the item registry, then checks the item's kind against the key:
     * armor only on armor-slot items, the other three only on other items. Example: "global set
     * damage minecraft:diamond_sword 10" creates or updates that item's template with damage 10.0
     * and reports "set to 10".
     */
    private static int setGlobalNumeric(CommandSourceStack source, ResourceLocation itemId,
                                        String key, double value, boolean requiresArmorSlot) {
        net.minecraft.world.item.Item item =
            BuiltInRegistries.f_257033_.m_6612_(itemId).orElse(null);
        if (item == null) {
            source.m_81352_(red("Unknown item: " + itemId));
            return 0;
        }
        // A one-item stack is built only because isArmorSlotItem takes a stack.
        boolean isArmor = ArmorCoreUtil.isArmorSlotItem(new ItemStack(item));
        if (requiresArmorSlot && !isArmor) {
            source.m_81352_(red("Armor is only meaningful on armor pieces: " + itemId));
            return 0;
        }
        if (!requiresArmorSlot && isArmor) {
            source.m_81352_(red("Damage/speed/range are only meaningful on weapons/tools: " + itemId));
            return 0;
        }

        // parseAll's result is copied into a HashMap before editing and the whole map is written
        // back by save, so every change is a read, modify and write of all templates.
        Map<String, Template> all = new HashMap<>(GlobalItemTemplateUtil.parseAll());
        // computeIfAbsent creates an empty template on first use; fields never set stay null and
        // are left out by listGlobalTemplates.
        Template template = all.computeIfAbsent(itemId.toString(), k -> new Template());
        // The switch has no default, so a key outside these four would save the template
        // unchanged; only the four numeric branches of globalTemplateCommand call this method.
        switch (key) {
            case "damage" -> template.damage = value;
            case "speed" -> template.speed = value;
            case "range" -> template.range = value;
            case "armor" -> template.armor = value;
        }
        GlobalItemTemplateUtil.save(all);

        source.m_288197_(() -> (Component.m_237113_("Global " + key + " for " + itemId
            + " set to " + formatNum(value))
            .m_130940_(ChatFormatting.GOLD)), true);
        return 1;
    }

    /**
     * Same read, modify and write as setGlobalNumeric, for the weapon core; the stored value is
     * the normalized name.
     */
    private static int setGlobalCore(CommandSourceStack source, ResourceLocation itemId, String core) {
        net.minecraft.world.item.Item item =
            BuiltInRegistries.f_257033_.m_6612_(itemId).orElse(null);
        if (item == null) {
            source.m_81352_(red("Unknown item: " + itemId));
            return 0;
        }
        if (ArmorCoreUtil.isArmorSlotItem(new ItemStack(item))) {
            source.m_81352_(red("Weapon cores are only meaningful on weapons/tools: " + itemId));
            return 0;
        }
        String normalized = FluxCoreUtil.normalize(core);
        // godfather passes this check and is refused separately below; the suggestion filter in
        // globalTemplateCommand does not stop it being typed.
        if (!CombatHandler.WEAPON_RANKS.contains(normalized)) {
            source.m_81352_(red("Unknown flux core: " + core));
            return 0;
        }
        // Only one GOD FATHER may exist, so it can't be a per-type default.
        if ("godfather".equals(normalized)) {
            source.m_81352_(red("Godfather can't be set as a global default - only one can ever exist."));
            return 0;
        }

        Map<String, Template> all = new HashMap<>(GlobalItemTemplateUtil.parseAll());
        Template template = all.computeIfAbsent(itemId.toString(), k -> new Template());
        template.weaponCore = normalized;
        GlobalItemTemplateUtil.save(all);

        source.m_288197_(() -> (Component.m_237113_("Global weapon core for " + itemId
            + " set to " + normalized)
            .m_130940_(ChatFormatting.GOLD)), true);
        return 1;
    }

    /**
     * Mirror of setGlobalCore for armor cores: the item must be an armor-slot item and the
     * normalized name must pass ArmorCoreUtil.isValid.
     */
    private static int setGlobalArmorCore(CommandSourceStack source, ResourceLocation itemId, String core) {
        net.minecraft.world.item.Item item =
            BuiltInRegistries.f_257033_.m_6612_(itemId).orElse(null);
        if (item == null) {
            source.m_81352_(red("Unknown item: " + itemId));
            return 0;
        }
        if (!ArmorCoreUtil.isArmorSlotItem(new ItemStack(item))) {
            source.m_81352_(red("Armor cores are only meaningful on armor pieces: " + itemId));
            return 0;
        }
        String normalized = ArmorCoreUtil.normalize(core);
        if (!ArmorCoreUtil.isValid(normalized)) {
            source.m_81352_(red("Unknown armor core: " + core));
            return 0;
        }

        Map<String, Template> all = new HashMap<>(GlobalItemTemplateUtil.parseAll());
        Template template = all.computeIfAbsent(itemId.toString(), k -> new Template());
        template.armorCore = normalized;
        GlobalItemTemplateUtil.save(all);

        source.m_288197_(() -> (Component.m_237113_("Global armor core for " + itemId
            + " set to " + normalized)
            .m_130940_(ChatFormatting.GOLD)), true);
        return 1;
    }

    /**
     * remove returns null when no entry existed, in which case nothing is saved and the command
     * fails.
     */
    private static int clearGlobalTemplate(CommandSourceStack source, ResourceLocation itemId) {
        Map<String, Template> all = new HashMap<>(GlobalItemTemplateUtil.parseAll());
        if (all.remove(itemId.toString()) == null) {
            source.m_81352_(red("No global template set for " + itemId));
            return 0;
        }
        GlobalItemTemplateUtil.save(all);
        source.m_288197_(() -> (Component.m_237113_("Cleared global template for " + itemId)
            .m_130940_(ChatFormatting.GREEN)), true);
        return 1;
    }

    /**
     * Reads without copying since nothing is edited; an empty map still returns 1. Each template
     * prints on one line with only its non-null fields, in the map's iteration order.
     */
    private static int listGlobalTemplates(CommandSourceStack source) {
        Map<String, Template> all = GlobalItemTemplateUtil.parseAll();
        if (all.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("No global item templates configured.")
                .m_130940_(ChatFormatting.GRAY), false);
            return 1;
        }
        StringBuilder sb = new StringBuilder("Global item templates:");
        for (Map.Entry<String, Template> entry : all.entrySet()) {
            Template t = entry.getValue();
            sb.append("\n  ").append(entry.getKey()).append(":");
            if (t.damage != null) sb.append(" damage=").append(formatNum(t.damage));
            if (t.speed != null) sb.append(" speed=").append(formatNum(t.speed));
            if (t.range != null) sb.append(" range=").append(formatNum(t.range));
            if (t.armor != null) sb.append(" armor=").append(formatNum(t.armor));
            if (t.weaponCore != null) sb.append(" core=").append(t.weaponCore);
            if (t.armorCore != null) sb.append(" armorcore=").append(t.armorCore);
        }
        String message = sb.toString();
        source.m_288197_(() -> Component.m_237113_(message).m_130940_(ChatFormatting.AQUA), false);
        return 1;
    }

    /**
     * All six toggles go to setParticleToggle with a feature word, checked against the held or
     * worn cores, and a key stored by PlayerToggleUtil; the feature word goldypressure has to
     * match the spelling used in supportsParticleToggle.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> particlesCommand() {
        return Commands.m_82127_("particles")
            .then(Commands.m_82127_("wing")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(ctx -> setParticleToggle(ctx.getSource(), "wing", "Wings",
                BoolArgumentType.getBool(ctx, "enabled")))))
            .then(Commands.m_82127_("sparks")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(ctx -> setParticleToggle(ctx.getSource(), "sparks", "Sparks",
                BoolArgumentType.getBool(ctx, "enabled")))))
            .then(Commands.m_82127_("goldypressure")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(ctx -> setParticleToggle(ctx.getSource(), "goldypressure", "GodlyPressureParticles",
                BoolArgumentType.getBool(ctx, "enabled")))))
            .then(Commands.m_82127_("halo")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(ctx -> setParticleToggle(ctx.getSource(), "halo", "Halo",
                BoolArgumentType.getBool(ctx, "enabled")))))
            .then(Commands.m_82127_("truthorbs")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(ctx -> setParticleToggle(ctx.getSource(), "truthorbs", "TruthOrbsParticles",
                BoolArgumentType.getBool(ctx, "enabled")))))
            .then(Commands.m_82127_("armorcore")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(ctx -> setParticleToggle(ctx.getSource(), "armorcore", "ArmorCoreParticles",
                BoolArgumentType.getBool(ctx, "enabled")))));
    }

    /**
     * The level is the shown level, 1 to 256; applyEffectToList stores it as an amplifier one
     * lower, 0 to 255.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> holdEffectCommand(String name) {
        return adminLiteral(name)
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 256))
                .executes(ctx -> addHoldEffect(ctx.getSource(),
                    ResourceLocationArgument.m_107011_(ctx, "effect"),
                    IntegerArgumentType.getInteger(ctx, "level"))))))
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                .executes(ctx -> removeHoldEffect(ctx.getSource(),
                    ResourceLocationArgument.m_107011_(ctx, "effect")))))
            .then(Commands.m_82127_("clear")
                .executes(ctx -> clearHoldEffects(ctx.getSource())));
    }

    /**
     * Two executes: without seconds the duration defaults to 12, with seconds it accepts 1 to 600.
     * The same 12-second default is what appendHitEffectList assumes for entries without Duration.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> hitEffectCommand(String name) {
        return adminLiteral(name)
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 256))
                    .executes(ctx -> addHitEffect(ctx.getSource(),
                        ResourceLocationArgument.m_107011_(ctx, "effect"),
                        IntegerArgumentType.getInteger(ctx, "level"), 12))
                    .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 600))
                        .executes(ctx -> addHitEffect(ctx.getSource(),
                            ResourceLocationArgument.m_107011_(ctx, "effect"),
                            IntegerArgumentType.getInteger(ctx, "level"),
                            IntegerArgumentType.getInteger(ctx, "seconds")))))))
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                .executes(ctx -> removeHitEffect(ctx.getSource(),
                    ResourceLocationArgument.m_107011_(ctx, "effect")))))
            .then(Commands.m_82127_("clear")
                .executes(ctx -> clearHitEffects(ctx.getSource())));
    }

    /**
     * Same shape as holdEffectCommand; only the list key differs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> armorEffectCommand(String name) {
        return adminLiteral(name)
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 256))
                .executes(ctx -> addArmorEffect(ctx.getSource(),
                    ResourceLocationArgument.m_107011_(ctx, "effect"),
                    IntegerArgumentType.getInteger(ctx, "level"))))))
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                .executes(ctx -> removeArmorEffect(ctx.getSource(),
                    ResourceLocationArgument.m_107011_(ctx, "effect")))))
            .then(Commands.m_82127_("clear")
                .executes(ctx -> clearArmorEffects(ctx.getSource())));
    }

    /**
     * The refusal text is fixed because openMenuFor returns false only when the config denies
     * survival access.
     */
    private static int openMenu(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (openMenuFor(player)) {
            return 1;
        }
        source.m_81352_(red("The modification menu is currently operator-only."));
        return 0;
    }

    /**
     * Public so other code can open the menu for a player; sends the blocked-core summaries first
     * and then the player's utility-gear state, each as a packet to that player only.
     */
    public static boolean openMenuFor(ServerPlayer player) {
        if (ItemAttrConfig.survivalAccessDenied(player)) {
            return false;
        }
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new OpenMenuPacket(FluxCoreUtil.blockedSummary(),
                ArmorCoreUtil.blockedSummary()));
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new UtilitySocketSyncPacket(PlayerUtilityGearUtil.get(player)));
        return true;
    }

    /**
     * Writes to the main-hand stack; key is one of the NBT_ stat constants, and the message
     * lowercases it, so "Damage" shows as "damage".
     */
    private static int setAttribute(CommandSourceStack source, String key, double value) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        applyAttribute(stack, key, value);
        String lower = key.toLowerCase();
        source.m_288197_(() -> (Component.m_237113_("Set ")
            .m_7220_(Component.m_237113_(lower).m_130940_(ChatFormatting.YELLOW))
            .m_130946_(" to ")
            .m_7220_(Component.m_237113_(formatNum(value)).m_130940_(ChatFormatting.GREEN))), true);
        return 1;
    }

    /**
     * Order matters: the value has to be in the mod compound before rebuildAttributeModifiers
     * reads it, or the modifiers would keep the old value.
     */
    public static void applyAttribute(ItemStack stack, String key, double value) {
        CompoundTag mod = getOrCreateModTag(stack);
        mod.m_128347_(key, value);
        rebuildAttributeModifiers(stack);
    }

    /**
     * Checks the effect id against the effect registry first, so an unknown id is never written to
     * the list.
     */
    private static int addHoldEffect(CommandSourceStack source, ResourceLocation effectId, int level)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectId);
        if (effect == null) {
            source.m_81352_(red("Unknown effect: " + effectId));
            return 0;
        }
        applyHoldEffect(stack, effectId, level);
        source.m_288197_(() -> (Component.m_237113_("Added hold effect ")
            .m_7220_(Component.m_237113_(effectId.toString()).m_130940_(ChatFormatting.YELLOW))
            .m_130946_(" lvl ")
            .m_7220_(Component.m_237113_(String.valueOf(level)).m_130940_(ChatFormatting.GREEN))), true);
        return 1;
    }

    public static void applyHoldEffect(ItemStack stack, ResourceLocation effectId, int level) {
        applyEffectToList(stack, effectId, level, NBT_HOLD_EFFECTS);
    }

    // Writes { Effect, Amplifier } into the list stored under the given key
    // (used by both hold and armor effects), replacing any prior entry for the effect.
    private static void applyEffectToList(ItemStack stack, ResourceLocation effectId, int level, String key) {
        CompoundTag mod = getOrCreateModTag(stack);
        // NBT type ids: 9 = list, 10 = compound
        ListTag list = mod.m_128425_(key, 9) ? mod.m_128437_(key, 10) : new ListTag();
        // Runs from the end so removing index i does not shift entries still to be visited; every
        // entry for this effect goes, then one fresh entry is appended, so the list holds at most
        // one entry per effect.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.m_128728_(i).m_128461_("Effect").equals(effectId.toString())) {
                list.remove(i);
            }
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("Effect", effectId.toString());
        // Example: level 3 is stored as Amplifier 2, level 1 as 0.
        entry.m_128405_("Amplifier", level - 1);
        list.add(entry);
        // Puts the list back under the key, which attaches a list that was created fresh above.
        mod.m_128365_(key, list);
    }

    private static int removeHoldEffect(CommandSourceStack source, ResourceLocation effectId)
            throws CommandSyntaxException {
        return removeFromEffectList(source, effectId, NBT_HOLD_EFFECTS, "hold effect");
    }

    private static int clearHoldEffects(CommandSourceStack source) throws CommandSyntaxException {
        return clearEffectList(source, NBT_HOLD_EFFECTS, "hold effects");
    }

    /**
     * Same checks as addHoldEffect, writing to the armor effect list instead.
     */
    private static int addArmorEffect(CommandSourceStack source, ResourceLocation effectId, int level)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectId);
        if (effect == null) {
            source.m_81352_(red("Unknown effect: " + effectId));
            return 0;
        }
        applyArmorEffect(stack, effectId, level);
        source.m_288197_(() -> (Component.m_237113_("Added armor effect ")
            .m_7220_(Component.m_237113_(effectId.toString()).m_130940_(ChatFormatting.YELLOW))
            .m_130946_(" lvl ")
            .m_7220_(Component.m_237113_(String.valueOf(level)).m_130940_(ChatFormatting.GREEN))), true);
        return 1;
    }

    public static void applyArmorEffect(ItemStack stack, ResourceLocation effectId, int level) {
        applyEffectToList(stack, effectId, level, NBT_ARMOR_EFFECTS);
    }

    private static int removeArmorEffect(CommandSourceStack source, ResourceLocation effectId)
            throws CommandSyntaxException {
        return removeFromEffectList(source, effectId, NBT_ARMOR_EFFECTS, "armor effect");
    }

    private static int clearArmorEffects(CommandSourceStack source) throws CommandSyntaxException {
        return clearEffectList(source, NBT_ARMOR_EFFECTS, "armor effects");
    }

    /**
     * Same checks as addHoldEffect; seconds comes from the argument or from the default of 12 in
     * hitEffectCommand.
     */
    private static int addHitEffect(CommandSourceStack source, ResourceLocation effectId, int level, int seconds)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectId);
        if (effect == null) {
            source.m_81352_(red("Unknown effect: " + effectId));
            return 0;
        }
        applyHitEffect(stack, effectId, level, seconds);
        source.m_288197_(() -> (Component.m_237113_("Added hit effect ")
            .m_7220_(Component.m_237113_(effectId.toString()).m_130940_(ChatFormatting.YELLOW))
            .m_130946_(" lvl ")
            .m_7220_(Component.m_237113_(String.valueOf(level)).m_130940_(ChatFormatting.GREEN))
            .m_130946_(" for ")
            .m_7220_(Component.m_237113_(seconds + "s").m_130940_(ChatFormatting.GREEN))), true);
        return 1;
    }

    /**
     * Same removal and append as applyEffectToList, plus a Duration field. Example: level 2 for 30
     * seconds stores Amplifier 1 and Duration 600.
     */
    public static void applyHitEffect(ItemStack stack, ResourceLocation effectId, int level, int seconds) {
        CompoundTag mod = getOrCreateModTag(stack);
        ListTag list = mod.m_128425_(NBT_HIT_EFFECTS, 9) ? mod.m_128437_(NBT_HIT_EFFECTS, 10) : new ListTag();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.m_128728_(i).m_128461_("Effect").equals(effectId.toString())) {
                list.remove(i);
            }
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("Effect", effectId.toString());
        entry.m_128405_("Amplifier", level - 1);
        entry.m_128405_("Duration", seconds * 20); // stored in ticks
        list.add(entry);
        mod.m_128365_(NBT_HIT_EFFECTS, list);
    }

    private static int removeHitEffect(CommandSourceStack source, ResourceLocation effectId)
            throws CommandSyntaxException {
        return removeFromEffectList(source, effectId, NBT_HIT_EFFECTS, "hit effect");
    }

    private static int clearHitEffects(CommandSourceStack source) throws CommandSyntaxException {
        return clearEffectList(source, NBT_HIT_EFFECTS, "hit effects");
    }

    // Removes the entry for the given effect from the list under the given NBT key,
    // dropping the whole tag when the list becomes empty.
    private static int removeFromEffectList(CommandSourceStack source, ResourceLocation effectId,
                                             String key, String label) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        // Three separate refusals follow: no mod compound, no list under the key, and no matching
        // entry; each returns 0 and leaves the stack as it was.
        if (!stack.m_41782_() || !stack.m_41783_().m_128425_(NBT_KEY, 10)) {
            source.m_81352_(red("No modifications on this item."));
            return 0;
        }
        CompoundTag mod = stack.m_41783_().m_128469_(NBT_KEY);
        if (!mod.m_128425_(key, 9)) {
            source.m_81352_(red("No " + label + "s on this item."));
            return 0;
        }
        ListTag list = mod.m_128437_(key, 10);
        boolean removed = false;
        // The backwards scan removes every matching entry, not only the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.m_128728_(i).m_128461_("Effect").equals(effectId.toString())) {
                list.remove(i);
                removed = true;
            }
        }
        if (!removed) {
            source.m_81352_(red(capitalize(label) + " not found: " + effectId));
            return 0;
        }
        // An emptied list is removed, so later remove calls and showInfo see no list instead of an
        // empty one.
        if (list.isEmpty()) {
            mod.m_128473_(key);
        }
        source.m_288197_(() -> (Component.m_237113_("Removed " + label + " ")
            .m_7220_(Component.m_237113_(effectId.toString()).m_130940_(ChatFormatting.YELLOW))), true);
        return 1;
    }

    // Removes the entire list under the given NBT key.
    private static int clearEffectList(CommandSourceStack source, String key, String label)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        // Clearing an absent list is not an error: the command reports success even when nothing
        // was stored.
        if (stack.m_41782_() && stack.m_41783_().m_128425_(NBT_KEY, 10)) {
            stack.m_41783_().m_128469_(NBT_KEY).m_128473_(key);
        }
        source.m_288197_(() -> (Component.m_237113_("Cleared all " + label + ".")
            .m_130940_(ChatFormatting.GREEN)), true);
        return 1;
    }

    // Removes a single effect entry from the list under the given NBT key
    // without a command source; returns whether anything was removed.
    public static boolean removeEffectFromList(ItemStack stack, ResourceLocation effectId, String key) {
        // Same removal as removeFromEffectList without messages; an empty list under the key is
        // dropped even when the effect was not found in it.
        if (!stack.m_41782_() || !stack.m_41783_().m_128425_(NBT_KEY, 10)) return false;
        CompoundTag mod = stack.m_41783_().m_128469_(NBT_KEY);
        if (!mod.m_128425_(key, 9)) return false;
        ListTag list = mod.m_128437_(key, 10);
        boolean removed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.m_128728_(i).m_128461_("Effect").equals(effectId.toString())) {
                list.remove(i);
                removed = true;
            }
        }
        if (list.isEmpty()) mod.m_128473_(key);
        return removed;
    }

    /**
     * The name is checked before the held stack, so an unknown core is reported even with an empty
     * hand, and the error lists every entry of WEAPON_RANKS.
     */
    private static int setFluxCore(CommandSourceStack source, String core) throws CommandSyntaxException {
        String normalized = FluxCoreUtil.normalize(core);
        if (!CombatHandler.WEAPON_RANKS.contains(normalized)) {
            source.m_81352_(red("Unknown flux core: " + core + ". Valid: "
                + String.join(", ", CombatHandler.WEAPON_RANKS)));
            return 0;
        }
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        if (ArmorCoreUtil.isArmorSlotItem(stack)) {
            source.m_81352_(red("Weapon flux cores can't be set on armor pieces."));
            return 0;
        }
        // A false result from applyFluxCore is reported as the single GOD FATHER limit.
        if (!applyFluxCore(stack, normalized)) {
            source.m_81352_(red("Could not set flux core. GOD FATHER already exists."));
            return 0;
        }
        source.m_288197_(() -> (Component.m_237113_("Set flux core to ")
            .m_7220_(Component.m_237113_(normalized).m_130940_(ChatFormatting.GOLD))), true);
        return 1;
    }

    /**
     * The command path and the survival path differ only in the boolean passed to
     * FluxCoreUtil.applyFluxCore.
     */
    public static boolean applyFluxCore(ItemStack stack, String core) {
        return FluxCoreUtil.applyFluxCore(stack, core, true);
    }

    public static boolean applyFluxCoreSurvival(ItemStack stack, String core) {
        return FluxCoreUtil.applyFluxCore(stack, core, false);
    }

    private static int setArmorFluxCore(CommandSourceStack source, String core) throws CommandSyntaxException {
        String normalized = ArmorCoreUtil.normalize(core);
        if (!ArmorCoreUtil.isValid(normalized)) {
            source.m_81352_(red("Unknown armor core: " + core + ". Valid: "
                + String.join(", ", ArmorCoreUtil.CORES)));
            return 0;
        }
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        if (!ArmorCoreUtil.isArmorSlotItem(stack)) {
            source.m_81352_(red("Armor flux cores can only be set on armor pieces."));
            return 0;
        }
        // The result of applyArmorCore is not checked, so once the item passes the armor-slot
        // check the command reports success.
        ArmorCoreUtil.applyArmorCore(stack, normalized, true);
        source.m_288197_(() -> (Component.m_237113_("Set armor core to ")
            .m_7220_(Component.m_237113_(normalized).m_130940_(ChatFormatting.GOLD))), true);
        return 1;
    }

    /**
     * Works on any held item; ArmorCoreUtil.clearArmorCore runs even when no armor core is stored.
     */
    private static int clearArmorFluxCore(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        ArmorCoreUtil.clearArmorCore(stack);
        source.m_288197_(() -> (Component.m_237113_("Cleared armor core.").m_130940_(ChatFormatting.GREEN)), true);
        return 1;
    }

    /**
     * FluxCoreUtil.block both checks the name and records the block, so a false return is reported
     * as an unknown core.
     */
    private static int blockFluxCore(CommandSourceStack source, String core) {
        if (!FluxCoreUtil.block(core)) {
            source.m_81352_(red("Unknown flux core: " + core));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Blocked flux core: " + FluxCoreUtil.normalize(core))
            .m_130940_(ChatFormatting.RED), true);
        return 1;
    }

    /**
     * The name is checked here first because the result of unblock is not used.
     */
    private static int unblockFluxCore(CommandSourceStack source, String core) {
        String normalized = FluxCoreUtil.normalize(core);
        if (!FluxCoreUtil.isValid(normalized)) {
            source.m_81352_(red("Unknown flux core: " + core));
            return 0;
        }
        FluxCoreUtil.unblock(normalized);
        source.m_288197_(() -> Component.m_237113_("Unblocked flux core: " + normalized)
            .m_130940_(ChatFormatting.GREEN), true);
        return 1;
    }

    private static int blockArmorCore(CommandSourceStack source, String core) {
        if (!ArmorCoreUtil.block(core)) {
            source.m_81352_(red("Unknown armor core: " + core));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Blocked armor core: " + ArmorCoreUtil.normalize(core))
            .m_130940_(ChatFormatting.RED), true);
        return 1;
    }

    private static int unblockArmorCore(CommandSourceStack source, String core) {
        String normalized = ArmorCoreUtil.normalize(core);
        if (!ArmorCoreUtil.isValid(normalized)) {
            source.m_81352_(red("Unknown armor core: " + core));
            return 0;
        }
        ArmorCoreUtil.unblock(normalized);
        source.m_288197_(() -> Component.m_237113_("Unblocked armor core: " + normalized)
            .m_130940_(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Deletes every GOD FATHER stack it can reach and then clears the claim so a new one can be
     * made. Only online players' inventories and ender chests and item entities in loaded levels
     * are scanned; stacks anywhere else remain, and the count in the message covers only these
     * deletions.
     */
    private static int forceResetGodFather(CommandSourceStack source, String core) {
        if (!"godfather".equals(FluxCoreUtil.normalize(core))) {
            source.m_81352_(red("Force reset only supports Godfather."));
            return 0;
        }

        MinecraftServer server = source.m_81377_();
        int removed = 0;

        // Online players' inventories and ender chests
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            removed += clearGodFatherContainer(player.m_150109_());
            removed += clearGodFatherContainer(player.m_36327_());
        }

        // Dropped item entities in loaded levels
        for (ServerLevel level : server.m_129785_()) {
            // Matches are collected first and discarded after the scan, so the entity sequence is
            // not changed while it is iterated.
            List<ItemEntity> toRemove = new ArrayList<>();
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof ItemEntity itemEntity
                    && FluxCoreUtil.isGodFatherStack(itemEntity.m_32055_())) {
                    toRemove.add(itemEntity);
                }
            }
            for (ItemEntity itemEntity : toRemove) {
                itemEntity.m_146870_();
                removed++;
            }
        }

        // Unlocks creation of a new GOD FATHER.
        FluxCoreUtil.forceResetGodFatherClaim();

        // Copied into a final local so the message lambda can capture it.
        int total = removed;
        source.m_288197_(() -> Component.m_237113_(
            "Force reset GOD FATHER. Deleted loaded GOD FATHER stacks: " + total
                + ". New GOD FATHER creation is unlocked.")
            .m_130940_(ChatFormatting.GOLD), true);
        return 1;
    }

    /**
     * Replaces each matching slot with the empty stack, marks the container changed once if
     * anything was removed, and returns the number of slots cleared.
     */
    private static int clearGodFatherContainer(Container container) {
        int count = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            if (FluxCoreUtil.isGodFatherStack(container.m_8020_(i))) {
                container.m_6836_(i, ItemStack.f_41583_);
                count++;
            }
        }
        if (count > 0) {
            container.m_6596_();
        }
        return count;
    }

    /**
     * Allowed when the held weapon's core supports the feature or, for the armorcore feature, when
     * any worn armor piece has a core. The toggle is stored per player, not on the item.
     */
    private static int setParticleToggle(CommandSourceStack source, String feature,
                                         String toggleKey, boolean enabled) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        String weaponCore = readHeldWeaponCore(player);
        String armorCore = readHeldArmorCore(player);
        if (!supportsParticleToggle(weaponCore, feature)
            && !supportsArmorParticleToggle(armorCore, feature)) {
            source.m_81352_(red("You must be holding/wearing a flux-core item that uses "
                + feature + "."));
            return 0;
        }
        PlayerToggleUtil.setEnabled(player, toggleKey, enabled);
        source.m_288197_(() -> (Component.m_237113_("Personal " + feature + " particles "
            + (enabled ? "enabled" : "disabled") + ".")
            .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED)), false);
        return 1;
    }

    /**
     * Compares the normalized held weapon core; only godfather may change the TruthOrbsAttack
     * toggle.
     */
    private static int setTruthOrbAttack(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        String core = readHeldWeaponCore(player);
        if (!"godfather".equals(core)) {
            source.m_81352_(red("You must be holding a GOD FATHER item to change Truth Seeking Orb attacks."));
            return 0;
        }
        PlayerToggleUtil.setEnabled(player, "TruthOrbsAttack", enabled);
        source.m_288197_(() -> (Component.m_237113_("Truth Seeking Orb attacks "
            + (enabled ? "enabled" : "disabled") + ".")
            .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED)), false);
        return 1;
    }

    /**
     * wing and sparks need celestial, primordial or godfather; goldypressure adds angelic and
     * reaper to those; halo and truthorbs need godfather; any other feature word, including
     * armorcore, gives false. Example: reaper with goldypressure is true, reaper with wing is
     * false.
     */
    private static boolean supportsParticleToggle(String core, String feature) {
        if ("wing".equals(feature) || "sparks".equals(feature)) {
            return core.equals("celestial") || core.equals("primordial") || core.equals("godfather");
        }
        if ("goldypressure".equals(feature)) {
            return core.equals("angelic") || core.equals("reaper") || core.equals("celestial")
                || core.equals("primordial") || core.equals("godfather");
        }
        if ("halo".equals(feature) || "truthorbs".equals(feature)) {
            return core.equals("godfather");
        }
        return false;
    }

    /**
     * Any non-empty armor core qualifies; which core it is does not matter.
     */
    private static boolean supportsArmorParticleToggle(String armorCore, String feature) {
        return "armorcore".equals(feature) && !armorCore.isEmpty();
    }

    /**
     * Reads the main-hand weapon core through CombatHandler and normalizes it, so comparisons use
     * the same form as WEAPON_RANKS.
     */
    private static String readHeldWeaponCore(ServerPlayer player) {
        return FluxCoreUtil.normalize(CombatHandler.readWeaponCoreFrom(player.m_21205_()));
    }

    /**
     * Returns the first non-empty core in the order head, chest, legs, feet, or "" when none of
     * the four has one.
     */
    private static String readHeldArmorCore(ServerPlayer player) {
        for (EquipmentSlot slot : new EquipmentSlot[]{
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
        }) {
            String core = ArmorCoreUtil.readArmorCore(player.m_6844_(slot));
            if (!core.isEmpty()) {
                return core;
            }
        }
        return "";
    }

    /**
     * Writes a GodlyPressure boolean into the held item's mod compound, so the setting travels
     * with the stack. The core is compared as stored, without normalizing, and the five accepted
     * cores are the same five supportsParticleToggle accepts for goldypressure, so the two lists
     * must change together.
     */
    private static int setGodlyPressure(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding a flux-core item."));
            return 0;
        }
        if (stack.m_41782_() && stack.m_41783_().m_128425_(NBT_KEY, 10)) {
            CompoundTag mod = stack.m_41783_().m_128469_(NBT_KEY);
            // A missing Rank reads as "", which fails the check below with the aura message rather
            // than the no-core message.
            String core = mod.m_128441_(NBT_FLUX_CORE) ? mod.m_128461_(NBT_FLUX_CORE) : "";
            if (!core.equals("angelic") && !core.equals("reaper") && !core.equals("celestial")
                && !core.equals("primordial") && !core.equals("godfather")) {
                source.m_81352_(red("Held flux core has no godly pressure aura."));
                return 0;
            }
            mod.m_128379_("GodlyPressure", enabled);
            source.m_288197_(() -> (Component.m_237113_("Godly pressure ")
                .m_7220_(Component.m_237113_(enabled ? "enabled" : "disabled")
                    .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED))
                .m_130946_(" for ")
                .m_7220_(Component.m_237113_(core).m_130940_(ChatFormatting.GOLD))), false);
            return 1;
        } else {
            source.m_81352_(red("Held item has no flux core."));
            return 0;
        }
    }

    /**
     * Resets per-UUID cooldown state in three handlers and the tree of life state in
     * NaturesCrestHandler for the target, and always returns 1.
     */
    private static int resetCooldowns(CommandSourceStack source, ServerPlayer target) {
        TimeFreezeHandler.resetCooldowns(target.m_20148_());
        ArmorCoreHandler.resetCooldowns(target.m_20148_());
        StellarAbilityHandler.resetCooldowns(target.m_20148_());
        NaturesCrestHandler.resetTreeOfLife(target);
        source.m_288197_(() -> (Component.m_237113_(
            "Reset all ability cooldowns for " + target.m_7755_().getString())
            .m_130940_(ChatFormatting.GREEN)), true);
        return 1;
    }

    /**
     * Writes straight into the config value; the range was already enforced by the argument type.
     */
    private static int setDestructionScale(CommandSourceStack source, double percent) throws CommandSyntaxException {
        ItemAttrConfig.DESTRUCTION_SCALE_PERCENT.set(percent);
        source.m_288197_(() -> (Component.m_237113_(
            "Ultimate ability terrain destruction scale set to "
                + formatNum(percent) + "%.")
            .m_130940_(ChatFormatting.GOLD)), true);
        return 1;
    }

    /**
     * clearFluxCore runs only when a mod compound exists, but success is reported either way.
     */
    private static int clearFluxCore(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        if (stack.m_41782_() && stack.m_41783_().m_128425_(NBT_KEY, 10)) {
            FluxCoreUtil.clearFluxCore(stack);
        }
        source.m_288197_(() -> (Component.m_237113_("Cleared flux core.").m_130940_(ChatFormatting.GREEN)), true);
        return 1;
    }

    /**
     * Clears both cores first, while the mod compound still exists, then drops the mod compound
     * and the whole AttributeModifiers list, so the item's own default modifiers apply again.
     */
    private static int clearAll(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        if (stack.m_41782_()) {
            FluxCoreUtil.clearFluxCore(stack);
            ArmorCoreUtil.clearArmorCore(stack);
            CompoundTag root = stack.m_41783_();
            root.m_128473_(NBT_KEY);
            root.m_128473_("AttributeModifiers");
            // clearArmorCore above always writes Unbreakable; a false flag is dropped as well.
            if (!root.m_128471_("Unbreakable")) root.m_128473_("Unbreakable");
            // When nothing else remains in the tag, the stack's tag is set to null, leaving a
            // stack with no NBT.
            if (root.m_128456_()) stack.m_41751_(null);
        }
        source.m_288197_(() -> (Component.m_237113_("Cleared all modifications.").m_130940_(ChatFormatting.GREEN)), true);
        return 1;
    }

    /**
     * An item without modifications still returns 1 with a gray note. Otherwise it prints the rank
     * from RankUtil for the whole stack, then each stored stat, core and effect list.
     */
    private static int showInfo(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            source.m_81352_(red("You must be holding an item."));
            return 0;
        }
        if (!stack.m_41782_() || !stack.m_41783_().m_128425_(NBT_KEY, 10)) {
            source.m_288197_(() -> (Component.m_237113_("No modifications on this item.")
                .m_130940_(ChatFormatting.GRAY)), false);
            return 1;
        }
        CompoundTag mod = stack.m_41783_().m_128469_(NBT_KEY);
        StringBuilder sb = new StringBuilder("Modifications on held item:");
        int count = RankUtil.countModifications(stack);
        sb.append("\n  rank: ").append(RankUtil.rankFor(count)).append(" (").append(count).append(" mods)");
        if (mod.m_128441_(NBT_DAMAGE)) sb.append("\n  damage: ").append(formatNum(mod.m_128459_(NBT_DAMAGE)));
        if (mod.m_128441_(NBT_SPEED)) sb.append("\n  attack speed: ").append(formatNum(mod.m_128459_(NBT_SPEED)));
        if (mod.m_128441_(NBT_RANGE)) sb.append("\n  attack range: ").append(formatNum(mod.m_128459_(NBT_RANGE)));
        if (mod.m_128441_(NBT_ARMOR)) sb.append("\n  armor: ").append(formatNum(mod.m_128459_(NBT_ARMOR)));
        if (mod.m_128441_(NBT_FLUX_CORE)) sb.append("\n  weapon flux core: ").append(mod.m_128461_(NBT_FLUX_CORE));
        // The armor core is stored under ArmorRank, next to the weapon core's Rank key.
        if (mod.m_128441_("ArmorRank")) sb.append("\n  armor flux core: ").append(mod.m_128461_("ArmorRank"));
        appendEffectList(sb, mod, NBT_HOLD_EFFECTS, "hold effects");
        appendEffectList(sb, mod, NBT_ARMOR_EFFECTS, "armor effects");
        appendHitEffectList(sb, mod);
        String message = sb.toString();
        source.m_288197_(() -> (Component.m_237113_(message).m_130940_(ChatFormatting.AQUA)), false);
        return 1;
    }

    /**
     * Prints entries in stored order, showing Amplifier + 1 so the level matches what was typed on
     * add; a missing or empty list prints nothing.
     */
    private static void appendEffectList(StringBuilder sb, CompoundTag mod, String key, String label) {
        if (!mod.m_128425_(key, 9)) return;
        ListTag list = mod.m_128437_(key, 10);
        if (list.isEmpty()) return;
        sb.append("\n  ").append(label).append(":");
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            sb.append("\n    - ").append(entry.m_128461_("Effect"))
              .append(" lvl ").append(entry.m_128451_("Amplifier") + 1);
        }
    }

    private static void appendHitEffectList(StringBuilder sb, CompoundTag mod) {
        if (!mod.m_128425_(NBT_HIT_EFFECTS, 9)) return;
        ListTag list = mod.m_128437_(NBT_HIT_EFFECTS, 10);
        if (list.isEmpty()) return;
        sb.append("\n  hit effects:");
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Entries without Duration count as 240 ticks, 12 s, the same default as the hit
            // effect command. Example: Duration 250 prints 12s, since integer division drops the
            // remainder.
            int duration = entry.m_128441_("Duration") ? entry.m_128451_("Duration") : 240;
            sb.append("\n    - ").append(entry.m_128461_("Effect"))
              .append(" lvl ").append(entry.m_128451_("Amplifier") + 1)
              .append(" (").append(duration / 20).append("s)");
        }
    }

    /**
     * Creates the stack's tag and the ItemAttrMod compound when absent and returns the compound
     * held in the tag, so writes through the result land on the stack.
     */
    public static CompoundTag getOrCreateModTag(ItemStack stack) {
        CompoundTag root = stack.m_41784_();
        if (!root.m_128425_(NBT_KEY, 10)) {
            root.m_128365_(NBT_KEY, new CompoundTag());
        }
        return root.m_128469_(NBT_KEY);
    }

    /**
     * Never creates anything: for an empty stack or one without the compound it returns a new
     * unattached compound, and writes to that result do not reach the stack.
     */
    public static CompoundTag readModTagOrEmpty(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_() || !stack.m_41783_().m_128425_(NBT_KEY, 10)) {
            return new CompoundTag();
        }
        return stack.m_41783_().m_128469_(NBT_KEY);
    }

    // Rebuilds the item's AttributeModifiers NBT from the item's default modifiers,
    // replacing those overridden by our Damage/Speed/Range/Armor values (scaled by
    // the compacting multiplier). Removes the AttributeModifiers tag when nothing is left.
    public static void rebuildAttributeModifiers(ItemStack stack) {
        CompoundTag root = stack.m_41784_();
        // Without a mod compound the existing AttributeModifiers list is left untouched.
        if (!root.m_128425_(NBT_KEY, 10)) return;
        CompoundTag mod = root.m_128469_(NBT_KEY);
        // Vanilla uses a stack's AttributeModifiers list in place of the item's defaults, so the
        // list is rebuilt from the defaults plus the overrides rather than from the overrides
        // alone.
        ListTag list = new ListTag();

        boolean hasDamage = mod.m_128441_(NBT_DAMAGE);
        boolean hasSpeed = mod.m_128441_(NBT_SPEED);
        boolean hasRange = mod.m_128441_(NBT_RANGE);
        boolean hasArmor = mod.m_128441_(NBT_ARMOR);
        // Compacting stars scale each stored value before the baseline is subtracted. Example:
        // damage 10 with a multiplier of 2 gives 10 × 2 − 1 = 19.
        double compactMultiplier = CompactingUtil.multiplierFor(CompactingUtil.getStars(stack));

        // Defaults are copied from the main hand and the four armor slots; offhand defaults are
        // not copied.
        Multimap<Attribute, AttributeModifier> mainhand = stack.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
        for (Map.Entry<Attribute, AttributeModifier> entry : mainhand.entries()) {
            // An attribute with no registry id is skipped instead of being written without an
            // AttributeName.
            ResourceLocation id = BuiltInRegistries.f_256951_.m_7981_(entry.getKey());
            if (id == null) continue;
            String name = id.toString();
            // An override replaces only its own attribute: with only Damage stored, the default
            // attack speed modifier is still copied.
            boolean overridden = (hasDamage && name.equals(ATTR_DAMAGE))
                || (hasSpeed && name.equals(ATTR_SPEED))
                || (hasRange && name.equals(ATTR_REACH))
                || (hasArmor && name.equals(ATTR_ARMOR));
            if (overridden) continue;
            list.add(saveModifierEntry(entry.getValue(), name, "mainhand"));
        }

        // For armor-slot defaults only the armor attribute is filtered; damage, speed and reach
        // overrides don't remove anything here.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            Multimap<Attribute, AttributeModifier> modifiers = stack.m_41720_().m_7167_(slot);
            for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entries()) {
                ResourceLocation id = BuiltInRegistries.f_256951_.m_7981_(entry.getKey());
                if (id == null) continue;
                String name = id.toString();
                // Base armor is replaced by the override written for every slot below.
                if (hasArmor && name.equals(ATTR_ARMOR)) {
                    continue;
                }
                list.add(saveModifierEntry(entry.getValue(), name, slotName(slot)));
            }
        }

        if (hasDamage) {
            // Example: damage 8 with multiplier 1 gives a modifier of 7, which added to the base
            // of 1 yields 8.
            double delta = mod.m_128459_(NBT_DAMAGE) * compactMultiplier - BASE_DAMAGE;
            list.add(makeModifierEntry(ATTR_DAMAGE, DAMAGE_UUID, "ItemAttrMod_Damage", delta, "mainhand"));
        }
        if (hasSpeed) {
            double delta = mod.m_128459_(NBT_SPEED) * compactMultiplier - BASE_SPEED;
            list.add(makeModifierEntry(ATTR_SPEED, SPEED_UUID, "ItemAttrMod_Speed", delta, "mainhand"));
        }
        if (hasRange) {
            double delta = mod.m_128459_(NBT_RANGE) * compactMultiplier - BASE_REACH;
            list.add(makeModifierEntry(ATTR_REACH, REACH_UUID, "ItemAttrMod_Range", delta, "mainhand"));
        }
        if (hasArmor) {
            double delta = mod.m_128459_(NBT_ARMOR) * compactMultiplier - BASE_ARMOR;
            // One armor modifier per entry of ARMOR_SLOT_NAMES, each with its own UUID and name
            // suffix and all with the same amount.
            for (int i = 0; i < ARMOR_SLOT_NAMES.length; i++) {
                list.add(makeModifierEntry(ATTR_ARMOR, ARMOR_UUIDS[i], "ItemAttrMod_Armor_" + ARMOR_SLOT_NAMES[i], delta, ARMOR_SLOT_NAMES[i]));
            }
        }

        // An empty list removes the tag, so the item uses its defaults; this happens only when the
        // item has no defaults and no override is stored.
        if (list.isEmpty()) root.m_128473_("AttributeModifiers");
        else root.m_128365_("AttributeModifiers", list);
    }

    /**
     * Converts a slot to the lowercase name written into the Slot field of copied default
     * modifiers.
     */
    private static String slotName(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> "mainhand";
            case OFFHAND -> "offhand";
            case HEAD -> "head";
            case CHEST -> "chest";
            case LEGS -> "legs";
            case FEET -> "feet";
        };
    }

    /**
     * Serializes the modifier and adds the AttributeName and Slot fields each list entry carries;
     * used both for copied defaults and for new overrides.
     */
    private static CompoundTag saveModifierEntry(AttributeModifier modifier, String attributeName, String slot) {
        CompoundTag tag = modifier.m_22219_();
        tag.m_128359_("AttributeName", attributeName);
        tag.m_128359_("Slot", slot);
        return tag;
    }

    /**
     * Every override uses ADDITION, so the amount is added to the attribute's base value, which is
     * why the BASE_ constants are subtracted first.
     */
    private static CompoundTag makeModifierEntry(String attributeName, UUID id, String name, double amount, String slot) {
        AttributeModifier modifier = new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION);
        return saveModifierEntry(modifier, attributeName, slot);
    }

    /**
     * Every refusal message goes through here, so all errors share the red style.
     */
    private static Component red(String message) {
        return Component.m_237113_(message).m_130940_(ChatFormatting.RED);
    }

    /**
     * Whole numbers print without a decimal part: 10.0 gives "10", 2.5 gives "2.5". Infinity is
     * excluded because it equals its own floor; NaN fails the equality and prints as "NaN".
     */
    static String formatNum(double value) {
        return value == Math.floor(value) && !Double.isInfinite(value)
            ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Upper-cases only the first character, so "hold effect" becomes "Hold effect"; an empty
     * string comes back as is.
     */
    private static String capitalize(String value) {
        return value.isEmpty() ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }
}
