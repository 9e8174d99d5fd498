/*
 * Registers the container menu types for the Nature's Trove screen and for the five compactor
 * tiers, each tier with a main menu and a storage menu, all on one DeferredRegister in the
 * itemattributes namespace. Each type is built by IForgeMenuType.create, whose factory receives
 * the window id, the player inventory and the extra buffer the server sent when opening the
 * screen; the client rebuilds the menu from these. The compactor menus pass that buffer to their
 * constructors, so what the server writes must match, in content and order, what each constructor
 * reads.
 */
package com.brimeren.mod;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for custom container menus (GUI screens).
 */
public final class ModMenus {

    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private ModMenus() {}

    /**
     * The types exist only after MENUS is added to the mod event bus. Calling get() on any field
     * before the menu registry event fires throws.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "itemattributes");

    /**
     * Nature's Trove menu; the extra client data is ignored.
     */
    public static final RegistryObject<MenuType<NaturesTroveMenu>> NATURES_TROVE =
            MENUS.register("natures_trove",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new NaturesTroveMenu(windowId, inv)));

    // ═════════════════════════════════════════════════════════════════
    // COMPACTOR MENUS
    // ═════════════════════════════════════════════════════════════════

    public static final RegistryObject<MenuType<BasicCompactorMainMenu>> BASIC_COMPACTOR_MAIN =
            MENUS.register("basic_compactor_main",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new BasicCompactorMainMenu(windowId, inv, data)));

    /**
     * A tier's storage menu is its own registered type with its own id, separate from the tier's
     * main menu.
     */
    public static final RegistryObject<MenuType<BasicCompactorStorageMenu>> BASIC_COMPACTOR_STORAGE =
            MENUS.register("basic_compactor_storage",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new BasicCompactorStorageMenu(windowId, inv, data)));

    public static final RegistryObject<MenuType<AdvancedCompactorMainMenu>> ADVANCED_COMPACTOR_MAIN =
            MENUS.register("advanced_compactor_main",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new AdvancedCompactorMainMenu(windowId, inv, data)));

    public static final RegistryObject<MenuType<AdvancedCompactorStorageMenu>> ADVANCED_COMPACTOR_STORAGE =
            MENUS.register("advanced_compactor_storage",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new AdvancedCompactorStorageMenu(windowId, inv, data)));

    public static final RegistryObject<MenuType<MasterCompactorMainMenu>> MASTER_COMPACTOR_MAIN =
            MENUS.register("master_compactor_main",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new MasterCompactorMainMenu(windowId, inv, data)));

    public static final RegistryObject<MenuType<MasterCompactorStorageMenu>> MASTER_COMPACTOR_STORAGE =
            MENUS.register("master_compactor_storage",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new MasterCompactorStorageMenu(windowId, inv, data)));

    public static final RegistryObject<MenuType<EliteCompactorMainMenu>> ELITE_COMPACTOR_MAIN =
            MENUS.register("elite_compactor_main",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new EliteCompactorMainMenu(windowId, inv, data)));

    public static final RegistryObject<MenuType<EliteCompactorStorageMenu>> ELITE_COMPACTOR_STORAGE =
            MENUS.register("elite_compactor_storage",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new EliteCompactorStorageMenu(windowId, inv, data)));

    public static final RegistryObject<MenuType<SublimeCompactorMainMenu>> SUBLIME_COMPACTOR_MAIN =
            MENUS.register("sublime_compactor_main",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new SublimeCompactorMainMenu(windowId, inv, data)));

    /**
     * Each tier repeats the same two-entry pattern, main then storage, with the same (windowId,
     * inventory, buffer) constructor shape. A tier without both entries would have no menu type
     * for the missing screen.
     */
    public static final RegistryObject<MenuType<SublimeCompactorStorageMenu>> SUBLIME_COMPACTOR_STORAGE =
            MENUS.register("sublime_compactor_storage",
                    () -> IForgeMenuType.create((windowId, inv, data) ->
                            new SublimeCompactorStorageMenu(windowId, inv, data)));
}
