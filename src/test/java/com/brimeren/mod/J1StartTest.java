/*
 * Starts the mod through the test host and checks what start-up leaves behind: registry contents,
 * ingredient types, boss attributes, the creative tab and menu screens. It then checks per-world
 * saved claims across server restarts, player data carried over a respawn, and state cleared when
 * a player logs out or an entity is removed. Several tests set state through the paths players
 * use, a command via run, a packet via Network.CHANNEL or an attack, and read it back through the
 * util and handler classes.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import io.netty.buffer.Unpooled;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** J1.1, J1.2, J1.4, J1.5: the mod's start through the host loader, server start, respawn and logout. */
class J1StartTest extends ModTestBase {

    @Test
    void j1_1_registriesFilled() throws IllegalAccessException {
        // Each row is holder class, registry and expected count; the count must match both the
        // RegistryObject fields in the class and the registry ids under MODID, so a field that
        // never registers and an entry with no field both fail.
        Object[][] holders = {
            {ModItems.class, BuiltInRegistries.ITEM, 35}, {ModBlocks.class, BuiltInRegistries.BLOCK, 5},
            {ModBlockEntities.class, BuiltInRegistries.BLOCK_ENTITY_TYPE, 5}, {ModEntities.class, BuiltInRegistries.ENTITY_TYPE, 5},
            {ModMenus.class, BuiltInRegistries.MENU, 11}, {ModParticles.class, BuiltInRegistries.PARTICLE_TYPE, 5},
            {ModEffects.class, BuiltInRegistries.MOB_EFFECT, 4}, {ModRecipeSerializers.class, BuiltInRegistries.RECIPE_SERIALIZER, 1}};
        for (Object[] h : holders) {
            Registry<?> registry = (Registry<?>) h[1];
            int fields = 0;
            for (Field f : ((Class<?>) h[0]).getDeclaredFields()) {
                if (f.getType() != RegistryObject.class) continue;
                f.setAccessible(true);
                RegistryObject<?> ro = (RegistryObject<?>) f.get(null);
                // The registry must return the very object the RegistryObject holds when looked up
                // by its id.
                assertSame(registry.get(ro.getId()), ro.get(), ro.getId().toString());
                fields++;
            }
            long inRegistry = registry.keySet().stream().filter(id -> id.m_135827_().equals(ItemAttributes.MODID)).count();
            assertEquals(h[2], fields, ((Class<?>) h[0]).getSimpleName());
            // The row's Integer is unboxed and widened to long to match count(); comparing the
            // boxed Integer with a Long would fail even for equal numbers.
            assertEquals((long) (int) h[2], inRegistry, ((Class<?>) h[0]).getSimpleName());
        }
        assertEquals("itemattributes:gear_core", ForgeRegistries.ITEMS.getKey(ModItems.GEAR_CORE.get()).toString());
    }

    @Test
    void j1_2_ingredientTypesParseAndMatch() {
        Ingredient star = CraftingHelper.getIngredient(JsonParser.parseString(
                "{\"type\":\"itemattributes:compact_star\",\"item\":\"minecraft:diamond_sword\",\"minStars\":3}"), false);
        // With minStars 3 a stack of exactly 3 stars passes and 2 fails, so the bound is
        // inclusive.
        assertTrue(star.test(starred(Items.f_42388_, 3)));
        assertFalse(star.test(starred(Items.f_42388_, 2)));
        Ingredient mending = CraftingHelper.getIngredient(JsonParser.parseString("{\"type\":\"itemattributes:mending_book\"}"), false);
        ItemStack book = new ItemStack(Items.f_42690_);
        // The mending_book type accepts the book only once this enchantment map is set on it; the
        // same item without it is rejected.
        EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44962_, 1), book);
        assertTrue(mending.test(book));
        assertFalse(mending.test(new ItemStack(Items.f_42690_)));
    }

    @Test
    void j1_2_bossesHaveTheirAttributes() {
        LivingEntity lyx = (LivingEntity) ModEntities.LYX.get().m_20615_(level);
        LivingEntity malgorath = (LivingEntity) ModEntities.MALGORATH.get().m_20615_(level);
        LivingEntity kutar = (LivingEntity) ModEntities.KUTAR.get().m_20615_(level);
        for (LivingEntity boss : List.of(lyx, malgorath, kutar)) {
            // All three bosses must report 1000 from both m_21233_ and m_21223_ straight after
            // m_20615_, before any tick.
            assertEquals(1000.0, boss.m_21233_(), 1e-9);
            assertEquals(1000.0, boss.m_21223_(), 1e-9);
        }
        assertEquals(8.0, lyx.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(48.0, lyx.m_21133_(Attributes.f_22277_), 1e-9);
        assertEquals(0.55, malgorath.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(64.0, malgorath.m_21133_(Attributes.f_22277_), 1e-9);
        assertEquals(10.0, kutar.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(6.0, kutar.m_21133_(Attributes.f_22285_), 1e-9);
    }

    @Test
    void j1_2_creativeTabHolds34Items() {
        List<String> tab = ModLoader.creativeTabs.get(CreativeModeTabs.f_256968_).stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).collect(Collectors.toList());
        // 34 entries against the 35 registered items: the one left out is almighty_sword, checked
        // below, and every entry must be a distinct id in the mod's namespace while every other
        // tab stays empty.
        assertEquals(34, tab.size());
        assertEquals(34, tab.stream().distinct().filter(id -> id.startsWith("itemattributes:")).count());
        assertFalse(tab.contains("itemattributes:almighty_sword"));
        ModLoader.creativeTabs.forEach((key, stacks) -> {
            if (key != CreativeModeTabs.f_256968_) assertTrue(stacks.isEmpty(), key.toString());
        });
    }

    @Test
    void j1_1_clientRegistrations() throws IllegalAccessException {
        // Key mappings, renderers and particle providers are run by the J7.7 and J8.7 tests.
        // Each menu type's client half: the menu built from the server's buffer gets its screen.
        for (Field f : ModMenus.class.getDeclaredFields()) {
            if (f.getType() != RegistryObject.class) continue;
            MenuType<?> type = (MenuType<?>) ((RegistryObject<?>) f.get(null)).get();
            // The buffer carries one BlockPos, as the compactor block's openScreen call supplies,
            // so a menu that reads a position back gets one.
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()).m_130064_(BlockPos.f_121853_);
            assertNotNull(MenuScreens.openScreen(type, type.create(1, player.m_150109_(), buf), Component.m_237113_("t")), f.getName());
        }
    }

    @Test
    void j1_4_godfatherClaimLoadedOnServerStart() {
        Path world = server.getWorldPath();
        hold(Items.f_42388_);
        run("itemattr fluxcore set godfather");
        assertTrue(FluxCoreUtil.isGodFatherStack(player.m_21205_()), lastChat());
        server.stop();
        // A fresh world has no claim, so godfather is grantable; restarting on the first world's
        // path must load the claim made before the stop.
        server = ModLoader.startServer();           // another world: unclaimed
        assertTrue(FluxCoreUtil.canSurvivalGrant("godfather"));
        server.stop();
        server = ModLoader.startServer(world);      // the first world again: its claim is loaded
        assertFalse(FluxCoreUtil.canSurvivalGrant("godfather"));
    }

    @Test
    void j1_5_cloneCopiesUtilityGearAndToggles() {
        // Socketed as the player does it: a packet from the client (Network.register ran).
        player.m_150109_().m_6836_(9, new ItemStack(ModItems.GEAR_WAYFINDING.get()));
        // Sent as a client packet; the server handler must socket the item placed in slot 9, and
        // lastChat() is shown as the failure message if it did not.
        Network.CHANNEL.sendToServer(UtilitySocketPacket.equip("gear_wayfinding"));
        assertEquals("gear_wayfinding", PlayerUtilityGearUtil.get(player), lastChat());
        PlayerToggleUtil.setEnabled(player, PlayerToggleUtil.WINGS, false);
        player.getPersistentData().m_128379_("OtherMod_Flag", true);
        // SealAdaptationHandler keeps its permanent floors under the same ItemAttrMod_ prefix.
        player.getPersistentData().m_128347_("ItemAttrMod_SealFloor_Armor", 5.0);
        // m_11236_(player, false) yields a new ServerPlayer; the checks below show the mod's own
        // data is carried over while the foreign OtherMod_Flag key is not.
        ServerPlayer respawned = server.m_6846_().m_11236_(player, false);
        assertNotSame(player, respawned);
        assertEquals("gear_wayfinding", PlayerUtilityGearUtil.get(respawned));
        assertFalse(PlayerToggleUtil.isEnabled(respawned, PlayerToggleUtil.WINGS));
        assertFalse(respawned.getPersistentData().m_128441_("OtherMod_Flag"));   // the host itself keeps none of it
        // The 5.0 seal floor is checked only after one tick.
        tick(1);
        assertEquals(5.0, respawned.m_21133_(Attributes.f_22284_), 1e-9);
    }

    @Test
    void j1_5_logoutAndRemovalClearState() {
        ServerPlayer guest = addPlayer("Guest", 0);
        PlayerUtilityGearUtil.set(guest, "gear_infinity");
        InfinityGearHandler.toggleDuplicateMode(guest);
        assertTrue(InfinityGearHandler.isDuplicating(guest));
        // Removing the guest through m_11286_ must drop the duplicate mode switched on just above.
        server.m_6846_().m_11286_(guest);
        assertFalse(InfinityGearHandler.isDuplicating(guest));

        Zombie zombie = spawn(EntityType.f_20501_, 0, 0);
        player.m_5706_(zombie); // LivingAttackEvent -> GearLootHandler remembers who hit
        // The attacker is looked up by the zombie's entity id; after m_146870_ the same lookup
        // must return null.
        assertEquals(player.m_20148_(), GearLootHandler.recentPlayerAttacker(zombie.m_19879_()));
        zombie.m_146870_();
        assertNull(GearLootHandler.recentPlayerAttacker(zombie.m_19879_()));
    }
}
