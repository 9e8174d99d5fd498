package com.brimeren.mod.client;

import com.brimeren.mod.AdvancedCompactorMainMenu;
import com.brimeren.mod.AdvancedCompactorStorageMenu;
import com.brimeren.mod.BasicCompactorMainMenu;
import com.brimeren.mod.BasicCompactorStorageMenu;
import com.brimeren.mod.EliteCompactorMainMenu;
import com.brimeren.mod.EliteCompactorStorageMenu;
import com.brimeren.mod.MasterCompactorMainMenu;
import com.brimeren.mod.MasterCompactorStorageMenu;
import com.brimeren.mod.ModEntities;
import com.brimeren.mod.ModMenus;
import com.brimeren.mod.ModParticles;
import com.brimeren.mod.NaturesTroveMenu;
import com.brimeren.mod.SublimeCompactorMainMenu;
import com.brimeren.mod.SublimeCompactorStorageMenu;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

/**
 * MOD-bus listener for client-side wiring: key binding registration, entity
 * renderer registration, menu screen registration and particle provider
 * registration.
 */
@Mod.EventBusSubscriber(modid = "itemattributes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientModEvents {
    /**
     * Translation key shared by every mapping below, so they all appear under one heading in the
     * controls list.
     */
    private static final String CATEGORY = "key.categories.itemattributes";

    /**
     * Hotkey for the repel ability. See {@link com.brimeren.mod.RepelAbilityPacket}.
     * Default R.
     */
    public static final KeyMapping REPEL_KEY = new KeyMapping(
        "key.itemattributes.repel",
        GLFW.GLFW_KEY_R,
        CATEGORY
    );

    /**
     * Hotkey for the action menu. See {@link com.brimeren.mod.OpenMenuRequestPacket}.
     * Default M.
     */
    public static final KeyMapping MENU_KEY = new KeyMapping(
        "key.itemattributes.menu",
        GLFW.GLFW_KEY_M,
        CATEGORY
    );

    /**
     * Hotkey for the Summit ability. See {@link com.brimeren.mod.SummitAbilityPacket}.
     * Default G.
     */
    public static final KeyMapping SUMMIT_KEY = new KeyMapping(
        "key.itemattributes.summit",
        GLFW.GLFW_KEY_G,
        CATEGORY
    );

    /**
     * Hotkey for the Hellfire ability. See {@link com.brimeren.mod.HellfireAbilityPacket}.
     * Default H.
     */
    public static final KeyMapping HELLFIRE_KEY = new KeyMapping(
        "key.itemattributes.hellfire",
        GLFW.GLFW_KEY_H,
        CATEGORY
    );

    /**
     * Hotkey for the Absolute Zero Ultimate. See
     * {@link com.brimeren.mod.AbsoluteZeroUltimatePacket}. Default J.
     */
    public static final KeyMapping ABSOLUTE_ZERO_ULTIMATE_KEY = new KeyMapping(
        "key.itemattributes.absolutezero",
        GLFW.GLFW_KEY_J,
        CATEGORY
    );

    /**
     * Hotkey for the Solar Ray ability. See {@link com.brimeren.mod.SolarRayAbilityPacket}.
     * Default K.
     */
    public static final KeyMapping SOLAR_RAY_KEY = new KeyMapping(
        "key.itemattributes.solarray",
        GLFW.GLFW_KEY_K,
        CATEGORY
    );

    /**
     * Hotkey for the Meditation toggle. See {@link com.brimeren.mod.MeditationTogglePacket}.
     * Default N.
     */
    public static final KeyMapping MEDITATION_KEY = new KeyMapping(
        "key.itemattributes.meditation",
        GLFW.GLFW_KEY_N,
        CATEGORY
    );

    /**
     * Hotkey for opening Nature's Trove. See {@link com.brimeren.mod.NaturesTroveOpenPacket}.
     * Default B.
     */
    public static final KeyMapping NATURES_TROVE_KEY = new KeyMapping(
        "key.itemattributes.naturestrove",
        GLFW.GLFW_KEY_B,
        CATEGORY
    );

    /**
     * Hotkey for Aether Beam. See {@link com.brimeren.mod.AetherBeamChannelPacket}.
     * Default Y. The key is polled client-side each tick and its press/release
     * edge is forwarded to the server.
     */
    public static final KeyMapping AETHER_BEAM_KEY = new KeyMapping(
        "key.itemattributes.aetherbeam",
        GLFW.GLFW_KEY_Y,
        CATEGORY
    );

    /**
     * Toggles Duplicate. See {@link com.brimeren.mod.DuplicateTogglePacket}.
     * Default U.
     */
    public static final KeyMapping DUPLICATE_KEY = new KeyMapping(
        "key.itemattributes.duplicate",
        GLFW.GLFW_KEY_U,
        CATEGORY
    );

    /**
     * Duplicate for the main-hand item. See {@link com.brimeren.mod.DuplicateMainHandPacket}.
     * Default P.
     */
    public static final KeyMapping DUPLICATE_MAIN_HAND_KEY = new KeyMapping(
        "key.itemattributes.duplicatemainhand",
        GLFW.GLFW_KEY_P,
        CATEGORY
    );

    /**
     * Hotkey for Death Beam. See {@link com.brimeren.mod.DeathBeamHoldPacket}.
     * Default V. Hold key: press and release edges are forwarded to the server;
     * a short tap also sends a toggle.
     */
    public static final KeyMapping DEATH_BEAM_KEY = new KeyMapping(
        "key.itemattributes.deathbeam",
        GLFW.GLFW_KEY_V,
        CATEGORY
    );

    /**
     * Hotkey for God's Grasp. Hold key with the same press/release handling as
     * {@link #AETHER_BEAM_KEY}. Default C. See {@link com.brimeren.mod.GodsGraspHoldPacket}.
     */
    public static final KeyMapping GODS_GRASP_KEY = new KeyMapping(
        "key.itemattributes.godsgrasp",
        GLFW.GLFW_KEY_C,
        CATEGORY
    );

    /** Preview hotkey for the compactor main UI. Default F9. */
    public static final KeyMapping PREVIEW_COMPACTOR_MAIN_KEY = new KeyMapping(
        "key.itemattributes.previewcompactormain",
        GLFW.GLFW_KEY_F9,
        CATEGORY
    );

    /** Preview hotkey for the compactor storage UI. Default F10. */
    public static final KeyMapping PREVIEW_COMPACTOR_STORAGE_KEY = new KeyMapping(
        "key.itemattributes.previewcompactorstorage",
        GLFW.GLFW_KEY_F10,
        CATEGORY
    );

    /** Preview hotkey for the Advanced Compactor main UI. Default F7. */
    public static final KeyMapping PREVIEW_ADVANCED_COMPACTOR_MAIN_KEY = new KeyMapping(
        "key.itemattributes.previewadvancedcompactormain",
        GLFW.GLFW_KEY_F7,
        CATEGORY
    );

    /** Preview hotkey for the Advanced Compactor storage UI. Default F8. */
    public static final KeyMapping PREVIEW_ADVANCED_COMPACTOR_STORAGE_KEY = new KeyMapping(
        "key.itemattributes.previewadvancedcompactorstorage",
        GLFW.GLFW_KEY_F8,
        CATEGORY
    );

    /** Registers all key mappings with Forge. */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Each mapping declared above must be registered here. A KeyMapping left out is not listed
        // in the controls screen and gets no saved binding. Keep this list in step with the field
        // declarations.
        event.register(REPEL_KEY);
        event.register(MENU_KEY);
        event.register(SUMMIT_KEY);
        event.register(HELLFIRE_KEY);
        event.register(ABSOLUTE_ZERO_ULTIMATE_KEY);
        event.register(SOLAR_RAY_KEY);
        event.register(MEDITATION_KEY);
        event.register(NATURES_TROVE_KEY);
        // Aether Beam, Death Beam and God's Grasp are read as held state each tick, not as click
        // counts. Registration is the same for both kinds.
        event.register(AETHER_BEAM_KEY);
        event.register(DUPLICATE_KEY);
        event.register(DUPLICATE_MAIN_HAND_KEY);
        event.register(DEATH_BEAM_KEY);
        event.register(GODS_GRASP_KEY);
        // The four preview mappings are registered like the others. Their defaults are function
        // keys F7 to F10.
        event.register(PREVIEW_COMPACTOR_MAIN_KEY);
        event.register(PREVIEW_COMPACTOR_STORAGE_KEY);
        event.register(PREVIEW_ADVANCED_COMPACTOR_MAIN_KEY);
        event.register(PREVIEW_ADVANCED_COMPACTOR_STORAGE_KEY);
    }

    /** Registers the renderers for the mod's entities. */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Calls .get() on each entity registry object, so those entity types must already be
        // registered when this event runs. Each new entity type needs a line here or it has no
        // renderer.
        event.registerEntityRenderer(ModEntities.STELLAR_BEAM.get(), StellarBeamRenderer::new);
        event.registerEntityRenderer(ModEntities.LYX.get(), LyxRenderer::new);
        event.registerEntityRenderer(ModEntities.LYX_ICE_BOLT.get(), LyxIceBoltRenderer::new);
        event.registerEntityRenderer(ModEntities.MALGORATH.get(), MalgorathRenderer::new);
        event.registerEntityRenderer(ModEntities.KUTAR.get(), KutarRenderer::new);
    }

    /**
     * Maps each menu type to its screen so the client knows which screen to
     * construct when the server opens a menu.
     *
     * Wrapped in enqueueWork so the registration runs on the main thread.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Every factory casts the menu to one concrete class. If a menu type were paired with the
        // wrong screen, the cast would throw ClassCastException only when the server opens that
        // menu, not at setup.
        event.enqueueWork(() -> {
            // Each menu type is registered exactly once. The main and storage menus of every
            // compactor tier each get their own screen.
            MenuScreens.m_96206_(
                ModMenus.NATURES_TROVE.get(),
                (menu, inv, title) -> new NaturesTroveScreen((NaturesTroveMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.BASIC_COMPACTOR_MAIN.get(),
                (menu, inv, title) -> new BasicCompactorMainScreen(
                    (BasicCompactorMainMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.BASIC_COMPACTOR_STORAGE.get(),
                (menu, inv, title) -> new BasicCompactorStorageScreen(
                    (BasicCompactorStorageMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.ADVANCED_COMPACTOR_MAIN.get(),
                (menu, inv, title) -> new AdvancedCompactorMainScreen(
                    (AdvancedCompactorMainMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.ADVANCED_COMPACTOR_STORAGE.get(),
                (menu, inv, title) -> new AdvancedCompactorStorageScreen(
                    (AdvancedCompactorStorageMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.MASTER_COMPACTOR_MAIN.get(),
                (menu, inv, title) -> new MasterCompactorMainScreen(
                    (MasterCompactorMainMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.MASTER_COMPACTOR_STORAGE.get(),
                (menu, inv, title) -> new MasterCompactorStorageScreen(
                    (MasterCompactorStorageMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.ELITE_COMPACTOR_MAIN.get(),
                (menu, inv, title) -> new EliteCompactorMainScreen(
                    (EliteCompactorMainMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.ELITE_COMPACTOR_STORAGE.get(),
                (menu, inv, title) -> new EliteCompactorStorageScreen(
                    (EliteCompactorStorageMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.SUBLIME_COMPACTOR_MAIN.get(),
                (menu, inv, title) -> new SublimeCompactorMainScreen(
                    (SublimeCompactorMainMenu) menu, inv, title));
            MenuScreens.m_96206_(
                ModMenus.SUBLIME_COMPACTOR_STORAGE.get(),
                (menu, inv, title) -> new SublimeCompactorStorageScreen(
                    (SublimeCompactorStorageMenu) menu, inv, title));
        });
    }

    /** Registers the client-side particle providers for the mod's particle types. */
    @SubscribeEvent
    public static void onRegisterParticleProviders(
            RegisterParticleProvidersEvent event) {
        // The three stellar types share one provider class. Each type still gets its own sprite
        // set, so they can differ in textures while sharing behaviour.
        event.registerSpriteSet(
            ModParticles.STELLAR_SHARD_OMEN.get(),
            StellarShardParticle.Provider::new);
        event.registerSpriteSet(
            ModParticles.STELLAR_SHARD_JUDGMENT.get(),
            StellarShardParticle.Provider::new);
        event.registerSpriteSet(
            ModParticles.STELLAR_PILLAR_ANOMALY.get(),
            StellarShardParticle.Provider::new);
        // Every particle type registered in ModParticles needs an entry here, or the client has no
        // provider to spawn it.
        event.registerSpriteSet(
            ModParticles.MALGORATH_SONIC_BOOM.get(),
            MalgorathSonicBoomParticle.Provider::new);
        event.registerSpriteSet(
            ModParticles.PHOENIX_BELOW.get(),
            PhoenixBelowParticle.Provider::new);
    }
}
