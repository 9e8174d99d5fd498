/*
 * Drives the item-modification menu and the socket packets. Tests either click through screens
 * with the test client or send ModifyItemPacket, GearSocketPacket and UtilitySocketPacket straight
 * to the server. They then check the item's mod tag, XP levels and points, chat lines,
 * advancements and title packets. The helpers keep steps short: click asserts that a labelled
 * widget took the click, clickBox focuses a text box by its hidden message, and retype overwrites
 * the focused box. Weight helpers zero every roll weight but one so that random rolls come out the
 * same each time. The Infuse tests use pixel constants derived from the screen layout.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.brimeren.mod.client.*;
import com.brimeren.mod.config.ItemAttrConfig;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J3 (Item Forge menu: screens -> ModifyItemPacket -> server) and J4.1/J4.2 (Infuse sockets). */
class J3MenuTest extends ModTestBase {
    private Screen screen() {
        return mc.f_91080_;
    }

    /**
     * Renders the current screen with the mouse at (0, 0). The returned graphics record the drawn
     * text that the asserts search.
     */
    private GuiGraphics draw() {
        return mc.render(0, 0);
    }

    private MenuScreen openMenu() {
        run("itemattr menu");
        return assertInstanceOf(MenuScreen.class, screen());
    }

    private void click(String label) {
        // The client's click returns false when no enabled widget has the label. Tests rely on
        // this with assertFalse to prove a button is disabled.
        assertTrue(screen().click(label), "no clickable '" + label + "' on " + screen().getClass().getSimpleName());
    }

    /** Clicks the text box whose (hidden) message is {@code name}, which focuses it. */
    private void clickBox(String name) {
        // Casts each child to AbstractWidget and matches its message text. It then presses 2
        // pixels inside the top-left corner, which focuses the box, and fails the test if no box
        // matches.
        var box = screen().m_6702_().stream().map(w -> (net.minecraft.client.gui.components.AbstractWidget) w)
            .filter(w -> w.m_6035_().getString().equals(name)).findFirst().orElseThrow();
        assertTrue(screen().m_6375_(box.getX() + 2, box.getY() + 2, 0));
    }

    private List<String> titles() {
        // Collects the text of every title packet sent to this player, in the order sent.
        return player.f_8906_.sent.stream().filter(p -> p instanceof ClientboundSetTitleTextPacket)
            .map(p -> ((ClientboundSetTitleTextPacket) p).m_179398_().getString()).toList();
    }

    // ---- J3.1 ----

    @Test
    void j3_1_menuShowsItemAndOpensScreens() {
        ItemStack sword = hold(Items.f_42388_);
        ItemAttrCommand.applyAttribute(sword, "Damage", 12);
        // Together with the damage and the hit effect this gives the 3 modifications the menu
        // reports, rank C.
        mods(sword, 1);
        ItemAttrCommand.applyHitEffect(sword, new ResourceLocation("minecraft", "wither"), 2, 5);
        openMenu();
        player.m_6749_(7);
        GuiGraphics g = draw();
        // With 3 modifications the menu shows the next rank as A at 5 and the core button as
        // locked.
        for (String s : List.of("damage: 12", "hold:", "  speed 1", "hit:", "  wither 2 (5s)", "3 applied",
                "Next: A at 5", "XP: 7 levels", "No core equipped", "Weapon Core (locked)"))
            assertTrue(g.contains(s), s + " not in " + g.drawnText);
        assertTrue(g.drawnText.contains("C"), "rank letter");

        click("Damage");
        assertInstanceOf(ValueInputScreen.class, screen());
        // Escape leaves the value screen and returns to the menu, so the next click finds "Hold
        // FX" there.
        screen().m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        click("Hold FX");
        assertInstanceOf(EffectPickerScreen.class, screen());
        click("Cancel");
        click("Remove FX");
        assertInstanceOf(EffectRemoverScreen.class, screen());
        click("Back");
        click("Infuse");
        assertInstanceOf(InfuseScreen.class, screen());
        click("Back");
        // The locked core button is drawn but does not accept a click.
        assertFalse(screen().click("Weapon Core (locked)"));

        mods(sword, 8); // damage + hit + 8 hold effects = 10 modifications: SSS
        FluxCoreUtil.applyFluxCore(sword, "juggernaut", true);
        openMenu();
        g = draw();
        // With a core applied and 10 modifications, the menu shows the weapon core and the maximum
        // rank SSS.
        assertTrue(g.contains("Weapon: juggernaut") && g.contains("max (SSS)"), g.drawnText.toString());
        click("Weapon Core (SSS)");
        assertInstanceOf(WeaponCorePickerScreen.class, screen());

        // A helmet at SSS offers only the armor core button, never the weapon one.
        ItemStack helmet = hold(Items.f_42472_);
        mods(helmet, 10);
        openMenu();
        assertNull(screen().button("Weapon Core (SSS)"));
        click("Armor Core (SSS)");
        assertInstanceOf(ArmorCorePickerScreen.class, screen());
    }

    /** Clears the focused box and types the text. */
    private void retype(String text) {
        // Eight backspaces empty any box holding up to eight characters before the new text is
        // typed.
        for (int i = 0; i < 8; i++) screen().m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        screen().type(text);
    }

    private long points() {
        // Total XP points: the points needed to reach the current level, plus the progress within
        // that level times the size of its bar, rounded.
        return CostUtil.cumulativeXpForLevel(player.f_36078_) + Math.round(player.f_36080_ * player.m_36323_());
    }

    private void send(ModifyItemPacket packet) {
        Network.CHANNEL.sendToServer(packet);
    }

    // ---- J3.2 ----

    @Test
    void j3_2_valueInputSetsStatForXpPoints() {
        hold(Items.f_42388_);
        player.m_6749_(20); // 550 points
        openMenu();
        click("Damage");
        retype("14");
        // 14 / 1.75 -> level 8; 20 % of the 112 points of level 8 = 22 points
        assertTrue(draw().contains("Level 8+ required, cost: 22 XP  (you: lvl 20, 550 XP)"), draw().drawnText.toString());
        click("Confirm");
        assertEquals(14.0, mod().m_128459_("Damage"));
        // 550 points minus the 22-point cost leaves 528.
        assertEquals(528, points());
        assertInstanceOf(MenuScreen.class, screen());
        assertTrue(draw().contains("damage: 14"));
        assertTrue(lastChat().startsWith("\u00a76Modification applied. \u00a77(-22 XP"), lastChat());
    }

    @Test
    void j3_2_statRefusals() {
        ItemStack sword = hold(Items.f_42388_);
        ItemAttrCommand.applyAttribute(sword, "Damage", 14);
        player.m_6749_(10);
        long before = points();
        // Sent straight as packets, these must be refused by the server itself, and nothing may be
        // spent.
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_DAMAGE, 10));
        assertEquals("\u00a7cCan't set damage lower than its current value (14).", lastChat());
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_SPEED, 3)); // default 4 is the floor
        assertTrue(lastChat().contains("lower than its current value (4)"), lastChat());
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_DAMAGE, 50)); // level 29 needed
        assertEquals("\u00a7cYou must be level 29+ to set damage that high (you're level 10).", lastChat());
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_ARMOR, 5));
        assertTrue(lastChat().contains("only be set on armor pieces"), lastChat());
        // NaN is rejected as an invalid value before any other rule applies.
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_RANGE, Double.NaN));
        assertEquals("\u00a7cInvalid value.", lastChat());
        config(ItemAttrConfig.LEVEL_THRESHOLD_COST_PERCENT, 500.0); // level 8 now costs 560 points
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_DAMAGE, 14));
        assertTrue(lastChat().startsWith("\u00a7cNot enough XP. Need 560 XP"), lastChat());
        // Points and the stored damage are unchanged after all of the refusals.
        assertEquals(before, points());
        assertEquals(14.0, mod().m_128459_("Damage"));

        // The screen keeps Confirm disabled when the level is short.
        openMenu();
        click("Damage");
        retype("50");
        assertTrue(draw().contains("Level 29+ required"));
        // The level-29 requirement is shown, and Confirm does not accept the click.
        assertFalse(screen().click("Confirm"));
    }

    // ---- J3.3 ----

    @Test
    void j3_3_effectPickerAddsAndRemoverRemoves() {
        hold(Items.f_42388_);
        player.m_6749_(100);
        openMenu();
        click("Hold FX");
        GuiGraphics g = draw();
        String firstPage = g.drawnText.toString();
        // The picker is paged, and the next page shows different text.
        assertTrue(g.contains("1 / "), g.drawnText.toString());
        click("Next >");
        assertTrue(draw().contains("2 / "));
        assertNotEquals(firstPage, draw().drawnText.toString());
        // Typing into the search box narrows the list to the single match.
        clickBox("search");
        screen().type("strength");
        assertTrue(draw().contains("1 / 1  (1 effects)"), draw().drawnText.toString());
        click("minecraft:strength");
        retype("2");
        assertTrue(draw().contains("Cost: 36 levels  (you have 100)"), draw().drawnText.toString()); // 12 * 3
        click("Confirm");
        // 100 - 36 leaves 64 levels. Effect cost appears to triple per level: 12 at level 1, 36 at
        // level 2, 108 at level 3.
        assertEquals(64, player.f_36078_);
        CompoundTag hold = mod().m_128437_("HoldEffects", 10).m_128728_(0);
        assertEquals("minecraft:strength", hold.m_128461_("Effect"));
        assertEquals(1, hold.m_128451_("Amplifier"));

        click("Hit FX");
        screen().type("wither");
        click("minecraft:wither");
        clickBox("seconds");
        // 30 seconds is stored as 600 ticks, and the level-1 hit effect costs 12 levels, 64 → 52.
        retype("30");
        click("Confirm");
        assertEquals(52, player.f_36078_);
        assertEquals(600, mod().m_128437_("HitEffects", 10).m_128728_(0).m_128451_("Duration"));

        click("Remove FX");
        // Removing an effect costs nothing and returns to the menu.
        click("X [hold] minecraft:strength 2");
        assertFalse(mod().m_128441_("HoldEffects"));
        assertEquals(52, player.f_36078_);
        assertInstanceOf(MenuScreen.class, screen());
    }

    @Test
    void j3_3_effectCostRules() {
        hold(Items.f_42388_);
        player.m_6749_(30);
        send(ModifyItemPacket.addHoldEffect(new ResourceLocation("minecraft", "speed"), 3)); // 12 * 3 * 3 = 108
        assertEquals("\u00a7cNot enough XP. Need 108 levels (you have 30).", lastChat());
        // A level of 257 and a duration of 601 seconds are refused as invalid, as is an unknown
        // effect id.
        send(ModifyItemPacket.addHoldEffect(new ResourceLocation("minecraft", "speed"), 257));
        assertEquals("\u00a7cInvalid modification request.", lastChat());
        send(ModifyItemPacket.addHitEffect(new ResourceLocation("minecraft", "wither"), 1, 601));
        assertEquals("\u00a7cInvalid modification request.", lastChat());
        send(ModifyItemPacket.addArmorEffect(new ResourceLocation("minecraft", "no_such_effect"), 1));
        assertEquals("\u00a7cInvalid modification request.", lastChat());
        assertEquals(30, player.f_36078_);
        assertFalse(mod().m_128441_("HoldEffects"));

        // A non-minecraft effect costs moddedEffectMultiplier (2) times the base.
        openMenu();
        click("Armor FX");
        clickBox("search");
        screen().type("itemattributes:");
        GuiGraphics g = draw();
        // Picks the first list entry marked with the four-character "[m] " prefix. The prefix is
        // stripped again with substring(4) when the stored id is compared.
        String modded = g.drawnText.stream().filter(t -> t.startsWith("[m] itemattributes:")).findFirst().orElseThrow();
        click(modded);
        // 12 × 2 = 24 levels, leaving 30 - 24 = 6.
        assertTrue(draw().contains("Cost: 24 levels  (you have 30) [modded x2]"), draw().drawnText.toString());
        click("Confirm");
        assertEquals(6, player.f_36078_);
        assertEquals(modded.substring(4), mod().m_128437_("ArmorEffects", 10).m_128728_(0).m_128461_("Effect"));
        click("Hold FX");
        clickBox("search");
        screen().type("speed");
        click("minecraft:speed");
        // A 12-level effect with 6 levels available keeps Confirm disabled.
        assertTrue(draw().contains("Cost: 12 levels  (you have 6)"));
        assertFalse(screen().click("Confirm"));
    }

    // ---- J3.4 ----

    /** Only the named weapon core has roll weight. */
    private void onlyWeaponWeight(String core, double w) {
        // Sets all seven weapon roll weights to 0 except the named core, which gets w.
        config(ItemAttrConfig.WEIGHT_EVERCHOSEN, core.equals("everchosen") ? w : 0.0);
        config(ItemAttrConfig.WEIGHT_JUGGERNAUT, core.equals("juggernaut") ? w : 0.0);
        config(ItemAttrConfig.WEIGHT_ANGELIC, core.equals("angelic") ? w : 0.0);
        config(ItemAttrConfig.WEIGHT_REAPER, core.equals("reaper") ? w : 0.0);
        config(ItemAttrConfig.WEIGHT_CELESTIAL, core.equals("celestial") ? w : 0.0);
        config(ItemAttrConfig.WEIGHT_PRIMORDIAL, core.equals("primordial") ? w : 0.0);
        config(ItemAttrConfig.WEIGHT_GODFATHER, core.equals("godfather") ? w : 0.0);
    }

    /**
     * Sets all five armor roll weights to 0 except the named core, which gets 1.
     */
    private void onlyArmorWeight(String core) {
        config(ItemAttrConfig.WEIGHT_FLUX, core.equals("flux") ? 1.0 : 0.0);
        config(ItemAttrConfig.WEIGHT_NEXUS, core.equals("nexus") ? 1.0 : 0.0);
        config(ItemAttrConfig.WEIGHT_ASTRALIS, core.equals("astralis") ? 1.0 : 0.0);
        config(ItemAttrConfig.WEIGHT_ZENITH, core.equals("zenith") ? 1.0 : 0.0);
        config(ItemAttrConfig.WEIGHT_OMNIFRAME, core.equals("omniframe") ? 1.0 : 0.0);
    }

    /**
     * The held item's weapon core, or "" when it has none.
     */
    private String weaponCore() {
        return mod().m_128461_("Rank");
    }

    @Test
    void j3_4_corePickersSetAndRoll() {
        mods(hold(Items.f_42388_), 10);
        player.m_6749_(200);
        openMenu();
        click("Weapon Core (SSS)");
        // At SSS, setting a core costs 150 levels and a random roll costs 20.
        assertTrue(draw().contains("Set: 150 | Random: 20 | XP: 200"), draw().drawnText.toString());
        click("Juggernaut");
        assertEquals("juggernaut", weaponCore());
        // 200 - 150 = 50 levels. The random roll then leaves 30.
        assertEquals(50, player.f_36078_);
        assertTrue(achieved("god_forge"));

        onlyWeaponWeight("celestial", 1.0);
        click("Weapon Core (SSS)");
        click("Random (20)");
        assertEquals("celestial", weaponCore());
        assertEquals(30, player.f_36078_);
        assertTrue(achieved("celestial_presence"));
        assertEquals(List.of("A celestial presence awakens"), titles());

        mods(hold(Items.f_42472_), 10);
        player.m_6749_(200);
        onlyArmorWeight("omniframe");
        openMenu();
        click("Armor Core (SSS)");
        click("Nexus");
        assertEquals("nexus", mod().m_128461_("ArmorRank"));
        click("Armor Core (SSS)");
        click("Random (20)");
        assertEquals("omniframe", mod().m_128461_("ArmorRank"));
        // The helmet steps add 200 levels, then take 150 for Nexus and 20 for the roll: 30 + 200 -
        // 150 - 20 = 60.
        assertEquals(30 + 200 - 150 - 20, player.f_36078_);
        assertTrue(achieved("chosen_by_fate"));
        assertTrue(titles().contains("CHOSEN BY FATE"));
    }

    @Test
    void j3_4_coreRefusals() {
        ItemStack sword = hold(Items.f_42388_);
        mods(sword, 9);
        player.m_6749_(100);
        send(ModifyItemPacket.randomFluxCore());
        assertEquals("\u00a7cInvalid modification request.", lastChat()); // not SSS
        mods(sword, 10);
        send(ModifyItemPacket.setFluxCore("reaper"));
        // Rank SSS is met now, but 150 levels are needed and only 100 are held.
        assertEquals("\u00a7cNot enough XP. Need 150 levels (you have 100).", lastChat());
        send(ModifyItemPacket.setArmorFluxCore("flux"));
        assertTrue(lastChat().contains("only be set on armor pieces"));
        // A blocked core is refused as an invalid request. The finally block restores the global
        // block list.
        FluxCoreUtil.block("reaper");
        try {
            // Adds another 100 levels so the cost cannot be the reason for the refusal. The 200
            // levels afterwards show nothing was spent.
            player.m_6749_(100);
            send(ModifyItemPacket.setFluxCore("reaper"));
            assertEquals("\u00a7cInvalid modification request.", lastChat());
        } finally {
            FluxCoreUtil.unblock("reaper");
        }
        assertEquals("", weaponCore());
        assertEquals(200, player.f_36078_);
        // Leaves 10 levels, below both the 150 set cost and the 20 roll cost, so both buttons stay
        // disabled.
        player.m_6749_(-190);
        openMenu();
        click("Weapon Core (SSS)");
        assertFalse(screen().click("Juggernaut"));
        assertFalse(screen().click("Random (20)"));
    }

    @Test
    void j3_4_costMultiplierThenCap() {
        config(ItemAttrConfig.COST_MULTIPLIER, 1.5);
        config(ItemAttrConfig.MAX_LEVEL_COST_CAP, 100);
        mods(hold(Items.f_42388_), 10);
        player.m_6749_(130);
        openMenu();
        click("Weapon Core (SSS)");
        // The multiplier is applied before the cap: 150 × 1.5 = 225 is capped to 100, while the
        // roll is 20 × 1.5 = 30.
        assertTrue(draw().contains("Set: 100 | Random: 30 | XP: 130"), draw().drawnText.toString());
        click("Reaper");
        assertEquals("reaper", weaponCore());
        assertEquals(30, player.f_36078_);
        send(ModifyItemPacket.addHitEffect(new ResourceLocation("minecraft", "wither"), 1, 10)); // 12 * 1.5
        // A level-1 hit effect costs 12 × 1.5 = 18, so 30 - 18 = 12.
        assertEquals(12, player.f_36078_);
    }

    @Test
    void j3_4_godfatherIsUniqueAndAnnounced() {
        onlyWeaponWeight("godfather", 1.0);
        ServerPlayer other = addPlayer("Other", 4);
        mods(hold(Items.f_42388_), 10);
        player.m_6749_(40);
        send(ModifyItemPacket.randomFluxCore());
        assertEquals("godfather", weaponCore());
        assertTrue(achieved("god_father"));
        assertEquals(List.of("THE ENLIGHTENED ONE RETURNS"), titles());
        // The GOD FATHER title is sent to the other player as well.
        assertTrue(other.f_8906_.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket)); // broadcast

        ItemStack sword = new ItemStack(Items.f_42388_);
        mods(sword, 10);
        other.m_8061_(EquipmentSlot.MAINHAND, sword);
        // Switches the client player so the packet below is sent on behalf of the other player.
        mc.setPlayer(other);
        other.m_6749_(20);
        Network.CHANNEL.sendToServer(ModifyItemPacket.randomFluxCore());
        assertEquals("everchosen", ItemAttrCommand.readModTagOrEmpty(sword).m_128461_("Rank")); // the claimed godfather's weight falls back
    }

    @Test
    void j3_4_jackpotPityEveryFifthRoll() {
        onlyWeaponWeight("everchosen", 100.0);
        onlyArmorWeight("flux");
        PlayerUtilityGearUtil.set(player, "gear_jackpot");
        // 240 levels pay for 5 rounds of two 20-level rolls, then two more rolls: 12 × 20 = 240,
        // ending at 0.
        player.m_6749_(240);
        ItemStack sword = new ItemStack(Items.f_42388_), helmet = new ItemStack(Items.f_42472_);
        mods(sword, 10);
        mods(helmet, 10);
        for (int i = 1; i <= 5; i++) {
            player.m_8061_(EquipmentSlot.MAINHAND, sword);
            send(ModifyItemPacket.randomFluxCore());
            player.m_8061_(EquipmentSlot.MAINHAND, helmet);
            send(ModifyItemPacket.randomArmorFluxCore());
            // The weapon core is read from the sword variable because the helmet is held at this
            // point.
            String weapon = ItemAttrCommand.readModTagOrEmpty(sword).m_128461_("Rank"), armor = mod().m_128461_("ArmorRank");
            // The first four rolls give the only weighted core. The fifth is a pity roll and must
            // give something else.
            assertEquals(i < 5, weapon.equals("everchosen"), "weapon roll " + i + ": " + weapon);
            assertEquals(i < 5, armor.equals("flux"), "armor roll " + i + ": " + armor); // pity: never flux
        }
        // jackpot lifts a rare weight (at or below the threshold) to the jackpot weight, taken from the commons
        config(ItemAttrConfig.WEIGHT_FLUX, 10.0);
        // Omniframe's 0.1 is at or below the rare threshold, so the jackpot raises it to 1000 and
        // it wins over flux at 10.
        config(ItemAttrConfig.WEIGHT_OMNIFRAME, 0.1);
        config(ItemAttrConfig.JACKPOT_ARMOR_WEIGHT_RARE, 1000.0);
        send(ModifyItemPacket.randomArmorFluxCore());
        assertEquals("omniframe", mod().m_128461_("ArmorRank"));
        config(ItemAttrConfig.WEIGHT_CELESTIAL, 0.5);
        config(ItemAttrConfig.JACKPOT_FLUX_WEIGHT_RARE, 1000.0);
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        send(ModifyItemPacket.randomFluxCore());
        assertEquals("celestial", weaponCore());
        assertEquals(0, player.f_36078_);
    }

    @Test
    void j3_4_sssMilestoneGrantsCore() {
        onlyWeaponWeight("primordial", 1.0);
        ItemStack sword = hold(Items.f_42388_);
        mods(sword, 9);
        player.m_6749_(12);
        // A 12-level glowing effect takes the sword from 9 to 10 modifications. Reaching SSS
        // grants a free random core.
        send(ModifyItemPacket.addHoldEffect(new ResourceLocation("minecraft", "glowing"), 1));
        assertEquals("primordial", weaponCore());
        assertTrue(chat().contains("\u00a76SSS rank reached! Random flux core granted: \u00a7lprimordial"), chat().toString());
        assertTrue(achieved("cardinal_sin") && achieved("god_forge"));
        assertEquals(List.of("The cardinal sin awakens"), titles());

        onlyArmorWeight("zenith");
        ItemStack helmet = hold(Items.f_42472_);
        mods(helmet, 9);
        player.m_6749_(1);
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_ARMOR, 1));
        assertEquals("zenith", mod().m_128461_("ArmorRank"));
        // The zenith armor grant sends no title, so only the earlier one is counted.
        assertEquals(1, titles().size());
    }

    // ---- J3.5 ----

    @Test
    void j3_5_materialCostTakenFromMainInventory() {
        // Each requirement is written as action, item id and count, separated by colons.
        config(ItemAttrConfig.MATERIAL_REQUIREMENTS, List.of("ADD_HOLD_EFFECT:minecraft:diamond:3"));
        hold(Items.f_42388_);
        player.m_6749_(50);
        var main = player.m_150109_().f_35974_;
        main.set(5, new ItemStack(Items.f_42415_, 1));
        // Five diamonds are in the offhand but only one is in the main inventory, so the three
        // needed are missing.
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42415_, 5)); // not the main inventory
        send(ModifyItemPacket.addHoldEffect(new ResourceLocation("minecraft", "speed"), 1));
        assertEquals("\u00a7cYou need 3x minecraft:diamond to do that.", lastChat());
        assertEquals(50, player.f_36078_);
        assertFalse(mod().m_128441_("HoldEffects"));

        // With 4 diamonds in the main inventory, 3 are taken: slot 5 is emptied and slot 9 keeps
        // 1, while the offhand keeps 5. The effect costs 12 levels, 50 → 38.
        main.set(9, new ItemStack(Items.f_42415_, 3));
        send(ModifyItemPacket.addHoldEffect(new ResourceLocation("minecraft", "speed"), 1));
        assertTrue(mod().m_128441_("HoldEffects"));
        assertEquals(38, player.f_36078_);
        assertTrue(main.get(5).m_41619_());
        assertEquals(1, main.get(9).m_41613_());
        assertEquals(5, player.m_21206_().m_41613_());
    }

    @Test
    void j3_5_unknownMaterialIdAsksForNothing() {
        // A requirement naming an unknown item asks for nothing, so the effect is applied.
        config(ItemAttrConfig.MATERIAL_REQUIREMENTS, List.of("ADD_HOLD_EFFECT:minecraft:no_such_item:1"));
        hold(Items.f_42388_);
        player.m_6749_(50);
        send(ModifyItemPacket.addHoldEffect(new ResourceLocation("minecraft", "speed"), 1));
        assertTrue(mod().m_128441_("HoldEffects"));
    }

    @Test
    void j3_5_statChangePaysItsMaterialToo() {
        config(ItemAttrConfig.MATERIAL_REQUIREMENTS, List.of("SET_DAMAGE:minecraft:iron_ingot:3"));
        hold(Items.f_42388_);
        player.m_6749_(20);
        long before = points();
        var main = player.m_150109_().f_35974_;
        main.set(5, new ItemStack(Items.f_42416_, 2));
        // Two ingots are short of three, so the stat is left unset and no points are spent.
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_DAMAGE, 14));
        assertEquals("\u00a7cYou need 3x minecraft:iron_ingot to do that.", lastChat());
        assertFalse(mod().m_128441_("Damage"));
        assertEquals(before, points());
        assertEquals(2, main.get(5).m_41613_());

        main.set(6, new ItemStack(Items.f_42416_, 1));
        // With 3 ingots across two slots, both slots are emptied.
        send(ModifyItemPacket.setAttribute(ModifyItemPacket.Action.SET_DAMAGE, 14));
        assertEquals(14.0, mod().m_128459_("Damage"));
        assertTrue(main.get(5).m_41619_() && main.get(6).m_41619_());
    }

    // ---- J3.6 ----

    @Test
    void j3_6_menuKeyOpensMenuOrRefuses() {
        PlayerUtilityGearUtil.set(player, "gear_jackpot");
        // The M key opens the menu and copies the utility gear to the client.
        press(GLFW.GLFW_KEY_M);
        assertInstanceOf(MenuScreen.class, screen());
        assertEquals("gear_jackpot", UtilityGearClientState.get());

        mc.m_91152_(null);
        player.setPermissionLevel(0);
        // Without operator level and with the survival menu off, the key opens nothing and shows a
        // red refusal line.
        config(ItemAttrConfig.ALLOW_SURVIVAL_MENU, false);
        press(GLFW.GLFW_KEY_M);
        assertNull(screen());
        var line = player.chatLog.get(player.chatLog.size() - 1);
        assertEquals("The modification menu is currently operator-only.", line.getString());
        assertEquals(net.minecraft.ChatFormatting.RED.m_126665_(), line.m_7383_().getColor());
    }

    // ---- J4.1 / J4.2: Infuse drag and drop (layout of InfuseScreen on the 427x240 window) ----

    private static final int SOCKET0_X = 427 / 2 - 110 + 18, SOCKETS_Y = 240 / 2 - 170 + 46 + 18;
    /**
     * With integer division 427 / 2 = 213, the targets are: first socket (121, 14), utility socket
     * (213, 74), first inventory grid cell (78, 137).
     */
    private static final int UTILITY_X = 427 / 2, UTILITY_Y = SOCKETS_Y - 18 + 36 + 24 + 18;
    private static final int GRID_X = 427 / 2 - 170 + 20 + 15, GRID_Y = UTILITY_Y - 18 + 36 + 30 + 15;

    private void drag(int fromX, int fromY, int toX, int toY) {
        // Presses at the source and releases at the target. Both must be accepted for the drag to
        // count.
        assertTrue(screen().m_6375_(fromX, fromY, 0), "nothing to drag at " + fromX + "," + fromY);
        assertTrue(screen().m_6348_(toX, toY, 0));
    }

    private InfuseScreen openInfuse() {
        openMenu();
        click("Infuse");
        return assertInstanceOf(InfuseScreen.class, screen());
    }

    @Test
    void j4_1_infuseSocketsAndUnsocketsGear() {
        ItemStack sword = hold(Items.f_42388_);
        player.m_150109_().m_36054_(new ItemStack(ModItems.GEAR_ATTACK_GOLDEN.get(), 2));
        openInfuse();
        // Dropped on the third socket column, the gear is still stored as "GearSocket0", and one
        // of the two gears is taken.
        drag(GRID_X, GRID_Y, SOCKET0_X + 46 * 2, SOCKETS_Y);
        assertEquals("attack_golden", mod().m_128461_("GearSocket0"));
        assertEquals(1, MaterialCostUtil.countInInventory(player, ModItems.GEAR_ATTACK_GOLDEN.get()));
        assertTrue(draw().contains("Sockets: 1 / 5"));

        drag(GRID_X, GRID_Y, SOCKET0_X, SOCKETS_Y); // a second attack gear: refused on the client
        assertTrue(draw().contains("Rejected: Unsocket the existing gear first"));
        assertEquals(1, MaterialCostUtil.countInInventory(player, ModItems.GEAR_ATTACK_GOLDEN.get()));

        // Dragging the socket back to the grid empties socket 0 and returns the gear.
        drag(SOCKET0_X, SOCKETS_Y, GRID_X, GRID_Y);
        assertEquals("", GearUtil.getSocket(sword, 0));
        assertEquals(2, MaterialCostUtil.countInInventory(player, ModItems.GEAR_ATTACK_GOLDEN.get()));
        assertEquals("\u00a76Unsocketed Golden Attack Gear.", lastChat());
    }

    @Test
    void j4_1_gearSocketRefusals() {
        hold(Items.f_42472_);
        // A helmet cannot hold attack gear, and equipping frost gear needs one in the inventory.
        Network.CHANNEL.sendToServer(GearSocketPacket.equip("attack_golden"));
        assertEquals("\u00a7cThat item can't hold this gear.", lastChat());
        Network.CHANNEL.sendToServer(GearSocketPacket.equip("gear_frost"));
        assertEquals("\u00a7cYou need 1x Gear of Frost in your inventory.", lastChat());
        assertEquals("", GearUtil.getSocket(player.m_21205_(), 0));
    }

    @Test
    void j4_2_utilitySocketBareHand() {
        UtilityGearClientState.update("");
        player.m_150109_().f_35974_.set(9, new ItemStack(ModItems.GEAR_JACKPOT.get()));
        openInfuse();
        // Socketing bare-handed stores the gear in the player's persistent data, updates the
        // client state and consumes the item.
        drag(GRID_X, GRID_Y, UTILITY_X, UTILITY_Y);
        assertEquals("gear_jackpot", player.getPersistentData().m_128461_("ItemAttrUtilityGear"));
        assertEquals("gear_jackpot", UtilityGearClientState.get());
        assertEquals(0, MaterialCostUtil.countInInventory(player, ModItems.GEAR_JACKPOT.get()));

        // Dragging back clears both the server and the client state and returns the gear.
        drag(UTILITY_X, UTILITY_Y, GRID_X, GRID_Y);
        assertEquals("", UtilityGearClientState.get());
        assertEquals("", PlayerUtilityGearUtil.get(player));
        assertEquals(1, MaterialCostUtil.countInInventory(player, ModItems.GEAR_JACKPOT.get()));
    }

    @Test
    void j4_2_utilitySocketRefusals() {
        UtilityGearClientState.update("");
        player.m_150109_().f_35974_.set(9, new ItemStack(ModItems.GEAR_JACKPOT.get()));
        hold(Items.f_42388_);
        // The refusals cover a held item, non-utility gear and an occupied socket, and the jackpot
        // gear stays in the inventory.
        Network.CHANNEL.sendToServer(UtilitySocketPacket.equip("gear_jackpot"));
        assertEquals("\u00a7cThe Utility Socket only works bare-handed.", lastChat());
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        Network.CHANNEL.sendToServer(UtilitySocketPacket.equip("gear_frost"));
        assertEquals("\u00a7cThat isn't a Utility gear.", lastChat());
        PlayerUtilityGearUtil.set(player, "gear_wayfinding");
        Network.CHANNEL.sendToServer(UtilitySocketPacket.equip("gear_jackpot"));
        assertEquals("\u00a7cUnsocket the existing Utility gear first.", lastChat());
        assertEquals(1, MaterialCostUtil.countInInventory(player, ModItems.GEAR_JACKPOT.get()));
    }
}
