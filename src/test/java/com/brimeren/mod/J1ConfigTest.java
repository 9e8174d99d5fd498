/*
 * Tests the mod's common config as a real file: read() loads it from disk, and editAndReload()
 * writes one key and has ModLoader load the matching ModConfig again. Each test then compares the
 * file with the live ItemAttrConfig values, or drives changes through a command. The config values
 * are static and outlive a test, so restore() puts the three values the tests change back to the
 * defaults the first test expects.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.brimeren.mod.config.ItemAttrConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J1.3: the common config file, its reload, the destruction command and the access gates. */
class J1ConfigTest extends ModTestBase {
    private static final Path FILE = GAME_DIR.resolve("config").resolve("itemattributes-common.toml");
    /**
     * Dotted TOML path of the destruction key, used both to read the file and to edit it.
     */
    private static final String DESTRUCTION = "itemattributes.destruction.destructionScalePercent";

    @AfterEach
    void restore() {
        ItemAttrConfig.DESTRUCTION_SCALE_PERCENT.set(100.0);
        ItemAttrConfig.ALLOW_SURVIVAL_MENU.set(true);
        ItemAttrConfig.SERVER_UTILITY_ONLY.set(false);
    }

    /** The file as it is on disk now. */
    private static CommentedFileConfig read() {
        CommentedFileConfig file = CommentedFileConfig.of(FILE);
        file.load();
        return file;
    }

    /** Writes one entry into the file, then has the host load the mod's config again. */
    private static void editAndReload(String path, Object value) {
        // Saving and closing before load lets the host's reload see the new value; orElseThrow
        // fails the test if no loaded config has this file name.
        CommentedFileConfig file = read();
        file.set(path, value);
        file.save();
        file.close();
        ModLoader.configs.stream().filter(c -> c.getFileName().equals("itemattributes-common.toml"))
                .findFirst().orElseThrow().load();
    }

    @Test
    void j1_3_configFileWrittenWithDefaults() throws Exception {
        // Loading every ModConfig with this name after the delete must recreate the file with
        // default values and keep a comment on the destruction key.
        Files.delete(FILE);                        // as on a first start: no file yet
        ModLoader.configs.stream().filter(c -> c.getFileName().equals("itemattributes-common.toml")).forEach(ModConfig::load);
        CommentedFileConfig file = read();
        assertEquals(100.0, file.<Number>get(DESTRUCTION).doubleValue());
        assertEquals(Boolean.TRUE, file.get("itemattributes.survival.allowSurvivalMenu"));
        assertEquals(Boolean.FALSE, file.get("itemattributes.serverUtilityOnly"));
        assertNotNull(file.getComment(DESTRUCTION));
    }

    @Test
    void j1_3_editedFileValueIsRead() {
        editAndReload(DESTRUCTION, 40.0);
        assertEquals(40.0, ItemAttrConfig.DESTRUCTION_SCALE_PERCENT.get());
        // An out-of-range value is not kept: both the live value and the file fall back to the
        // default 100, not to the 40 set just before.
        editAndReload(DESTRUCTION, 500.0);         // out of its 0..200 range
        assertEquals(100.0, ItemAttrConfig.DESTRUCTION_SCALE_PERCENT.get());
        assertEquals(100.0, read().<Number>get(DESTRUCTION).doubleValue());
        editAndReload("itemattributes.survival.allowSurvivalMenu", false);
        assertFalse(ItemAttrConfig.ALLOW_SURVIVAL_MENU.get());
    }

    @Test
    void j1_3_destructionCommandWritesFile() {
        run("itemattr destruction 55");
        assertEquals(55.0, read().<Number>get(DESTRUCTION).doubleValue());
        // destructionScale is the percent divided by 100, so 55 gives 0.55.
        assertEquals(0.55, StellarAbilityHandler.destructionScale(), 1e-9); // what the abilities read
        run("itemattr destruction 250");           // beyond the argument's 0..200
        ServerPlayer guest = addPlayer("Guest", 0);
        // Neither the out-of-range argument nor a command from a permission-level-0 player may
        // change the file, which must still read 55.
        run(guest, "itemattr destruction 10");     // not an operator
        assertEquals(55.0, read().<Number>get(DESTRUCTION).doubleValue());
    }

    @Test
    void j1_3_accessGatesFollowConfig() {
        ServerPlayer guest = addPlayer("Guest", 0);
        ServerPlayer op = addPlayer("Op", 2);
        assertFalse(ItemAttrConfig.survivalAccessDenied(guest));
        assertFalse(ItemAttrConfig.rpgAbilityDenied(guest));
        // With the survival menu off, only the menu gate closes for the level-0 guest and the
        // level-2 operator still passes it; with SERVER_UTILITY_ONLY on, both gates close for the
        // guest and stay open for the operator.
        ItemAttrConfig.ALLOW_SURVIVAL_MENU.set(false);
        assertTrue(ItemAttrConfig.survivalAccessDenied(guest));
        assertFalse(ItemAttrConfig.rpgAbilityDenied(guest));
        assertFalse(ItemAttrConfig.survivalAccessDenied(op));
        ItemAttrConfig.ALLOW_SURVIVAL_MENU.set(true);
        ItemAttrConfig.SERVER_UTILITY_ONLY.set(true);
        assertTrue(ItemAttrConfig.survivalAccessDenied(guest));
        assertTrue(ItemAttrConfig.rpgAbilityDenied(guest));
        assertFalse(ItemAttrConfig.survivalAccessDenied(op));
        assertFalse(ItemAttrConfig.rpgAbilityDenied(op));
    }
}
