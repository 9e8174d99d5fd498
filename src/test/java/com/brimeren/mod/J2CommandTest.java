/*
 * Runs each /itemattr subcommand as a player through the command dispatcher. It then checks the
 * chat reply, the item's mod tag, the summed main-hand attribute modifiers and the world state.
 * Every test builds its own scene from ModTestBase helpers (run, hold, mod, config, addPlayer,
 * tick, lastChat). Later assertions read what earlier commands wrote, so the order of steps inside
 * a test matters. A second, non-operator player is added wherever a command must be refused. The
 * private mainHand helper turns a held item's modifiers into one number that can be compared
 * against expected totals.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.brimeren.mod.client.MenuScreen;
import com.brimeren.mod.client.UtilityGearClientState;
import com.brimeren.mod.config.ItemAttrConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J2: the /itemattr commands, run as a player through the dispatcher. */
class J2CommandTest extends ModTestBase {

    /**
     * Sums the amount of every modifier the held stack reports for the main-hand slot on one
     * attribute. The result is only the item's own contribution, which is why expected values
     * below differ from the stored stat.
     */
    private double mainHand(net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        return player.m_21205_().m_41638_(EquipmentSlot.MAINHAND).get(attribute).stream()
            .mapToDouble(AttributeModifier::m_22218_).sum();
    }

    @Test
    void j2_1_menuOpensMenuScreenAndRefusesSurvival() {
        // Clears the client-side gear state first, so the later equality can only pass if opening
        // the menu copied the server value set next.
        UtilityGearClientState.update("");
        PlayerUtilityGearUtil.set(player, "gear_wayfinding");
        run("itemattr menu");
        assertInstanceOf(MenuScreen.class, mc.f_91080_);
        assertEquals("gear_wayfinding", UtilityGearClientState.get());

        // Closes the screen so the null check at the end shows that the refused command opened
        // nothing.
        mc.m_91152_(null);
        ServerPlayer sam = addPlayer("Sam", 0);
        // With the survival menu turned off, a player without operator rights must get the
        // "operator-only" reply instead of a screen.
        config(ItemAttrConfig.ALLOW_SURVIVAL_MENU, false);
        run(sam, "itemattr menu");
        assertTrue(lastChat(sam).contains("operator-only"), chat(sam).toString());
        assertNull(mc.f_91080_);
    }

    @Test
    void j2_2_statSettersRebuildModifiers() {
        run("give Dev minecraft:diamond_sword"); // as at the console, whose player starts empty-handed
        assertSame(Items.f_42388_, player.m_21205_().m_41720_());
        run("itemattr damage 12");
        assertEquals("Set damage to 12", lastChat());
        run("itemattr speed 2.5");
        run("itemattr range 6");
        run("itemattr armor 4");
        CompoundTag mod = mod();
        assertEquals(12.0, mod.m_128459_("Damage"));
        assertEquals(2.5, mod.m_128459_("Speed"));
        assertEquals(6.0, mod.m_128459_("Range"));
        assertEquals(4.0, mod.m_128459_("Armor"));
        // Each expected sum is the stored value minus a fixed offset per attribute. Damage 12
        // gives 11, speed 2.5 gives -1.5 (offset 4), range 6 gives 3 (offset 3) and armor 4 stays
        // 4.
        assertEquals(11.0, mainHand(Attributes.f_22281_), 1e-9);
        assertEquals(-1.5, mainHand(Attributes.f_22283_), 1e-9);
        assertEquals(3.0, mainHand(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get()), 1e-9);
        assertEquals(4.0, mainHand(Attributes.f_22284_), 1e-9);

        // The non-operator's damage command must leave its freshly created stack unmodified.
        ServerPlayer sam = addPlayer("Sam", 0);
        sam.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
        run(sam, "itemattr damage 50");
        assertFalse(sam.m_21205_().m_41782_());
    }

    @Test
    void j2_3_effectAddRemoveClear() {
        hold(Items.f_42388_);
        run("itemattr effect add minecraft:speed 2");
        assertEquals("Added hold effect minecraft:speed lvl 2", lastChat());
        // A bare effect name without a namespace is accepted as well.
        run("itemattr effect add strength 1");
        run("itemattr armoreffect add minecraft:strength 3");
        run("itemattr hiteffect add minecraft:slowness 2 5");
        run("itemattr hiteffect add minecraft:speed 1");
        CompoundTag mod = mod();
        assertEquals(2, mod.m_128437_("HoldEffects", 10).size());
        // Level 2 is stored as amplifier 1, so the stored amplifier is the level minus one.
        assertEquals(1, mod.m_128437_("HoldEffects", 10).m_128728_(0).m_128451_("Amplifier"));
        assertEquals("minecraft:strength", mod.m_128437_("ArmorEffects", 10).m_128728_(0).m_128461_("Effect"));
        // Hit effect "slowness 2 5" stores 100 ticks, 5 seconds × 20. The next entry, added
        // without a seconds argument, expects 240 ticks, which is 12 seconds.
        assertEquals(100, mod.m_128437_("HitEffects", 10).m_128728_(0).m_128451_("Duration"));
        assertEquals(240, mod.m_128437_("HitEffects", 10).m_128728_(1).m_128451_("Duration"));
        tick(1); // the holder reads the list
        assertEquals(1, player.m_21124_(net.minecraft.world.effect.MobEffects.f_19596_).m_19564_());

        // An unknown effect id is rejected by name and the hold list keeps its two entries.
        run("itemattr effect add minecraft:nope 1");
        assertEquals("Unknown effect: minecraft:nope", lastChat());
        // These checks reuse the compound fetched before the commands, so they expect the removals
        // to show up in it.
        run("itemattr effect remove minecraft:speed");
        assertEquals(1, mod.m_128437_("HoldEffects", 10).size());
        // Removing the same effect a second time reports that it was not found.
        run("itemattr effect remove minecraft:speed");
        assertEquals("Hold effect not found: minecraft:speed", lastChat());
        run("itemattr hiteffect remove minecraft:slowness");
        run("itemattr hiteffect remove minecraft:speed");
        // Removing the last hit effect must drop the "HitEffects" key entirely rather than leave
        // an empty list.
        assertFalse(mod.m_128441_("HitEffects"));
        run("itemattr armoreffect clear");
        assertFalse(mod.m_128441_("ArmorEffects"));
    }

    @Test
    void j2_4_fluxCoresAndSingleGodFather() {
        ItemStack first = hold(Items.f_42388_);
        // Core names are matched without regard to case and stored in lower case.
        run("itemattr fluxcore set Celestial");
        assertEquals("celestial", mod().m_128461_("Rank"));
        run("itemattr fluxcore set bogus");
        assertTrue(lastChat().startsWith("Unknown flux core: bogus"));
        run("itemattr fluxcore set godfather");
        assertEquals("godfather", mod().m_128461_("Rank"));

        // Only one GOD FATHER core may exist, so a second stack is refused and gets no "Rank" at
        // all.
        ItemStack second = hold(Items.f_42383_);
        run("itemattr fluxcore set godfather");
        assertEquals("Could not set flux core. GOD FATHER already exists.", lastChat());
        assertFalse(mod().m_128441_("Rank"));

        // Puts the first stack back in hand and clears its core, which frees the single GOD FATHER
        // claim for the second stack.
        player.m_8061_(EquipmentSlot.MAINHAND, first);
        run("itemattr fluxcore clear");
        assertFalse(mod().m_128441_("Rank"));
        player.m_8061_(EquipmentSlot.MAINHAND, second);
        run("itemattr fluxcore set godfather");
        assertEquals("godfather", mod().m_128461_("Rank"));

        run("itemattr armorfluxcore set nexus");
        assertEquals("Armor flux cores can only be set on armor pieces.", lastChat());
        // Switches to an armor piece. Weapon cores are refused on it, while armor cores are
        // accepted and lower-cased under "ArmorRank".
        hold(Items.f_42466_);
        run("itemattr fluxcore set reaper");
        assertEquals("Weapon flux cores can't be set on armor pieces.", lastChat());
        run("itemattr armorfluxcore set Nexus");
        assertEquals("nexus", mod().m_128461_("ArmorRank"));
        run("itemattr armorfluxcore clear");
        assertFalse(mod().m_128441_("ArmorRank"));
    }

    /**
     * Reopens the menu on every call, so the text reflects whatever is held at that moment. The
     * drawn strings are joined with newlines, so one contains check covers them all.
     */
    private String menuText() {
        run("itemattr menu");
        return String.join("\n", mc.render(0, 0).drawnText);
    }

    @Test
    void j2_5_blockUnblockShownInMenu() {
        // The block lists are kept outside any single test. The finally block unblocks both cores
        // even when an assertion fails, so later tests start clean.
        try {
            run("itemattr block fluxcore Reaper");
            assertEquals("Blocked flux core: reaper", lastChat());
            run("itemattr block fluxcore bogus");
            assertEquals("Unknown flux core: bogus", lastChat());
            run("itemattr block armorcore zenith");
            // A blocked core can no longer be granted in survival.
            assertFalse(FluxCoreUtil.canSurvivalGrant("reaper"));
            hold(Items.f_42388_);
            // The menu lists the blocked cores for the kind of item held: the weapon shows reaper
            // and the armor piece shows zenith.
            assertTrue(menuText().contains("Blocked: reaper"), menuText());
            hold(Items.f_42466_);
            assertTrue(menuText().contains("Blocked: zenith"));

            run("itemattr unblock armorcore zenith");
            run("itemattr unblock fluxcore reaper");
            assertTrue(menuText().contains("Blocked: none"));
            hold(Items.f_42388_);
            assertTrue(menuText().contains("Blocked: none"));
            assertTrue(FluxCoreUtil.canSurvivalGrant("reaper"));
        } finally {
            FluxCoreUtil.unblock("reaper");
            ArmorCoreUtil.unblock("zenith");
        }
    }

    @Test
    void j2_6_forceResetGodFather() {
        // Sets up three GOD FATHER copies: the held sword, a copy in slot 3 of one of the second
        // player's containers, and a dropped item entity in the level. A plain item in that
        // player's inventory must survive.
        ItemStack god = hold(Items.f_42388_);
        run("itemattr fluxcore set godfather");
        ServerPlayer sam = addPlayer("Sam", 0);
        sam.m_36327_().m_6836_(3, god.m_41777_());
        sam.m_150109_().m_36054_(new ItemStack(Items.f_42383_));
        net.minecraft.world.entity.item.ItemEntity dropped =
            new net.minecraft.world.entity.item.ItemEntity(level, 2, 64, 2, god.m_41777_());
        level.m_7967_(dropped);

        // The subcommand is spelled "forcerest", and it accepts only godfather.
        run("itemattr forcerest reaper");
        assertEquals("Force reset only supports Godfather.", lastChat());
        run("itemattr forcerest godfather");
        // The count of 3 is the held stack, the slot-3 copy and the dropped entity.
        assertTrue(lastChat().contains("Deleted loaded GOD FATHER stacks: 3"), lastChat());
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(sam.m_36327_().m_8020_(3).m_41619_());
        assertTrue(dropped.m_213877_());
        assertTrue(sam.m_150109_().m_8020_(0).m_150930_(Items.f_42383_));

        // After the reset the claim is free, so a new stack can take GOD FATHER.
        hold(Items.f_42383_);
        run("itemattr fluxcore set godfather");
        assertEquals("godfather", mod().m_128461_("Rank"));
    }

    @Test
    void j2_7_globalTemplates() {
        // Replaces the template list with a fresh ArrayList copy of its current value before the
        // commands edit it.
        config(ItemAttrConfig.GLOBAL_ITEM_TEMPLATES, new java.util.ArrayList<>(ItemAttrConfig.GLOBAL_ITEM_TEMPLATES.get()));
        run("itemattr global set damage minecraft:diamond_sword 20");
        assertEquals("Global damage for minecraft:diamond_sword set to 20", lastChat());
        run("itemattr global set speed minecraft:diamond_sword 2");
        run("itemattr global set core minecraft:diamond_sword reaper");
        run("itemattr global set armor minecraft:iron_chestplate 9");
        run("itemattr global set armorcore minecraft:iron_chestplate zenith");
        // Each template is kept as one string: the item id, then "Key=value" pairs joined by
        // semicolons in the order they were set.
        assertTrue(ItemAttrConfig.GLOBAL_ITEM_TEMPLATES.get().contains("minecraft:diamond_sword;Damage=20.0;Speed=2.0;Core=reaper"),
            ItemAttrConfig.GLOBAL_ITEM_TEMPLATES.get().toString());

        hold(Items.f_42388_);
        // Template damage 20 and speed 2 give modifier sums of 19 and -2, with the same offsets as
        // stats set directly on the item.
        assertEquals(19.0, mainHand(Attributes.f_22281_), 1e-9);
        assertEquals(-2.0, mainHand(Attributes.f_22283_), 1e-9);
        // A brand-new stack already reads the template core, so templates apply without any tag on
        // the stack.
        assertEquals("reaper", CombatHandler.readWeaponCoreFrom(new ItemStack(Items.f_42388_)));
        ItemStack chest = new ItemStack(Items.f_42466_);
        assertEquals(9.0, chest.m_41638_(EquipmentSlot.CHEST).get(Attributes.f_22284_).stream()
            .mapToDouble(AttributeModifier::m_22218_).sum(), 1e-9);
        assertEquals("zenith", ArmorCoreUtil.readArmorCore(chest));
        run("itemattr damage 8"); // the item's own value wins over the template
        // Own damage 8 gives 7 while the template would give 19.
        assertEquals(7.0, mainHand(Attributes.f_22281_), 1e-9);

        run("itemattr global list");
        assertTrue(lastChat().contains("minecraft:diamond_sword: damage=20 speed=2 core=reaper"), lastChat());
        // A global template is refused for armor on a non-armor item, for the godfather core, and
        // for an unknown item id.
        run("itemattr global set armor minecraft:diamond_sword 5");
        assertEquals("Armor is only meaningful on armor pieces: minecraft:diamond_sword", lastChat());
        run("itemattr global set core minecraft:diamond_sword godfather");
        assertTrue(lastChat().startsWith("Godfather can't be set"));
        run("itemattr global set damage minecraft:nope 3");
        assertEquals("Unknown item: minecraft:nope", lastChat());

        run("itemattr global clear minecraft:diamond_sword");
        hold(Items.f_42388_);
        // A fresh sword with neither its own value nor a template sums to 6.
        assertEquals(6.0, mainHand(Attributes.f_22281_), 1e-9);
        // Clearing a template that no longer exists gives the "No global template" reply.
        run("itemattr global clear minecraft:diamond_sword");
        assertEquals("No global template set for minecraft:diamond_sword", lastChat());
    }

    @Test
    void j2_8_particleTogglesGatedAndRead() {
        hold(Items.f_42388_);
        // Every particle toggle is refused unless the held or worn item has a flux core that uses
        // that feature. Celestial still lacks halo and the armor core.
        run("itemattr particles wing false");
        assertEquals("You must be holding/wearing a flux-core item that uses wing.", lastChat());
        run("itemattr fluxcore set celestial");
        run("itemattr particles halo false");
        assertEquals("You must be holding/wearing a flux-core item that uses halo.", lastChat());
        run("itemattr particles armorcore false");
        assertTrue(lastChat().startsWith("You must be"));

        // Fits the chest slot with an omniframe armor core and holds a GOD FATHER sword, so each
        // of the six features has a source.
        ItemStack chest = hold(Items.f_42466_);
        run("itemattr armorfluxcore set omniframe");
        player.m_8061_(EquipmentSlot.CHEST, chest);
        hold(Items.f_42388_);
        run("itemattr fluxcore set godfather");

        // The baseline particle count with everything on. Each feature is turned off alone and
        // must lower the count.
        int all = particlesOver(60);
        for (String feature : new String[]{"wing", "sparks", "goldypressure", "halo", "truthorbs", "armorcore"}) {
            run("itemattr particles " + feature + " false");
            assertEquals("Personal " + feature + " particles disabled.", lastChat());
            int without = particlesOver(60);
            assertTrue(without < all, feature + ": " + without + " of " + all);
            // Turns the feature back on so the next one is measured against the same full
            // baseline.
            run("itemattr particles " + feature + " true");
        }
    }

    @Test
    void j2_8_truthOrbAttackAndGodlyPressureToggles() {
        hold(Items.f_42388_);
        // Juggernaut has no godly pressure aura, and Truth Seeking Orb attacks need GOD FATHER, so
        // both toggles are refused here.
        run("itemattr fluxcore set juggernaut");
        run("itemattr godlypressure effects false");
        assertEquals("Held flux core has no godly pressure aura.", lastChat());
        run("itemattr truthorbs attack false");
        assertEquals("You must be holding a GOD FATHER item to change Truth Seeking Orb attacks.", lastChat());

        run("itemattr fluxcore set godfather");
        // Spawns the target six blocks away along x, within reach of the aura and the orbs.
        var zombie = spawn(net.minecraft.world.entity.EntityType.f_20501_, player.m_20185_() + 6, player.m_20189_());
        run("itemattr godlypressure effects false");
        // Turning the aura off stores an explicit false under "GodlyPressure" rather than removing
        // the key.
        assertTrue(mod().m_128441_("GodlyPressure") && !mod().m_128471_("GodlyPressure"));
        run("itemattr truthorbs attack false");
        // With both toggles off, 40 ticks pass and the mob keeps full health and gains no effect.
        tick(40);
        assertFalse(zombie.m_21023_(net.minecraft.world.effect.MobEffects.f_19597_));
        assertEquals(zombie.m_21233_(), zombie.m_21223_());

        run("itemattr truthorbs attack true");
        tick(20);
        // Once attacks are back on, the mob must be hurt, or else dead, which also shows that the
        // attacks happened.
        assertTrue(zombie.m_21223_() < zombie.m_21233_() || !zombie.m_6084_());
        run("itemattr godlypressure effects true");
        tick(20);
        assertTrue(zombie.m_21023_(net.minecraft.world.effect.MobEffects.f_19597_) || !zombie.m_6084_());
    }

    @Test
    void j2_9_cooldownDestructionClearInfo() {
        ItemStack chest = hold(Items.f_42466_);
        run("itemattr armorfluxcore set omniframe");
        ServerPlayer sam = addPlayer("Sam", 0);
        sam.m_8061_(EquipmentSlot.CHEST, chest.m_41777_());
        // Using repel twice in a row triggers the recharging message, whose text starts with a
        // color code.
        ArmorCoreHandler.useRepelAbility(sam);
        ArmorCoreHandler.useRepelAbility(sam);
        assertTrue(lastChat(sam).startsWith("\u00a7cRepel recharging"));
        run("itemattr cooldown reset Sam");
        assertEquals("Reset all ability cooldowns for Sam", lastChat());
        // Records how many chat lines the second player already has, so only messages after the
        // reset are checked for "recharging".
        int told = chat(sam).size();
        ArmorCoreHandler.useRepelAbility(sam);
        assertTrue(chat(sam).subList(told, chat(sam).size()).stream().noneMatch(s -> s.contains("recharging")));
        // A non-operator cannot reset another player's cooldowns.
        run(sam, "itemattr cooldown reset Dev");
        assertFalse(lastChat(sam).startsWith("Reset"));
        // `destruction` is run by J1ConfigTest.j1_3_destructionCommandWritesFile.

        ItemStack sword = hold(Items.f_42388_);
        run("itemattr info");
        assertEquals("No modifications on this item.", lastChat());
        run("itemattr damage 8");
        run("itemattr hiteffect add minecraft:slowness 2 5");
        run("itemattr fluxcore set godfather");
        // The info reply lists the damage, the weapon core and each hit effect with its level and
        // seconds.
        run("itemattr info");
        assertTrue(lastChat().contains("damage: 8") && lastChat().contains("weapon flux core: godfather")
            && lastChat().contains("minecraft:slowness lvl 2 (5s)"), lastChat());
        // Clearing removes the whole tag from the sword, and its damage sum goes back to 6.
        run("itemattr clear");
        assertFalse(sword.m_41782_(), String.valueOf(sword.m_41783_()));
        assertEquals(6.0, mainHand(Attributes.f_22281_), 1e-9);
        hold(Items.f_42383_);
        run("itemattr fluxcore set godfather"); // the claim went with the cleared core
        assertEquals("godfather", mod().m_128461_("Rank"));
    }

    @Test
    void j2_10_wayfindingLocateAndTp() {
        ServerPlayer sam = addPlayer("Sam", 0);
        // Places the target biome at x = 64 so the locate reply can be checked against that
        // coordinate.
        level.setBiome(new net.minecraft.core.BlockPos(64, 0, 0), net.minecraft.world.level.biome.Biomes.f_48152_);
        run(sam, "itemattr locate biome minecraft:snowy_plains");
        // Locating is refused until the Gear of Way Finding is set for the player.
        assertTrue(lastChat(sam).startsWith("You need Gear of Way Finding"), chat(sam).toString());

        PlayerUtilityGearUtil.set(sam, "gear_wayfinding");
        run(sam, "itemattr locate biome minecraft:snowy_plains");
        assertTrue(lastChat(sam).startsWith("The nearest minecraft:snowy_plains is at [64,"), chat(sam).toString());
        run(sam, "itemattr locate structure #minecraft:village");
        assertEquals("Could not find a structure of type \"#minecraft:village\" nearby", lastChat(sam));
        run(sam, "itemattr locate poi minecraft:home");
        assertTrue(lastChat(sam).contains("point of interest"), chat(sam).toString());
        run(sam, "locate biome minecraft:snowy_plains"); // not without the gear's permission 2
        assertFalse(lastChat(sam).startsWith("The nearest"));
        // Everything after "biome" is read as one id, so the extra word makes it invalid.
        run(sam, "itemattr locate biome minecraft:plains extra");
        assertEquals("Invalid id: minecraft:plains extra", lastChat(sam));

        run(sam, "itemattr tp 10 70 -5");
        // Whole-block input is centred: x 10 becomes 10.5 and z -5 becomes -4.5.
        assertEquals(10.5, sam.m_20185_()); // whole block coordinates are centred, as the host does
        assertEquals(-4.5, sam.m_20189_());
        // Teleporting to a player name moves this player to that player's exact position.
        run(sam, "itemattr tp Dev");
        assertEquals(player.m_20182_(), sam.m_20182_());
    }
}
