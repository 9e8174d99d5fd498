/*
 * Sets the mod up when the loader constructs this class. It registers a common config file,
 * attaches every deferred registry and three lifecycle listeners to the mod event bus, sets up
 * networking, and subscribes a long list of gameplay handlers to the global Forge bus. Client-only
 * HUD, input and tooltip hooks go through DistExecutor so they run only on the client. The
 * instance itself is also placed on the Forge bus, where its two annotated methods handle command
 * registration and server start. The other three methods get mod-bus events through explicit
 * listeners instead.
 */
package com.brimeren.mod;

import com.brimeren.mod.client.AegisHudRenderer;
import com.brimeren.mod.client.ClientInputHandler;
import com.brimeren.mod.client.CompactTooltipHandler;
import com.brimeren.mod.client.CompactorPreviewHandler;
import com.brimeren.mod.client.NaturesCrestHudRenderer;
import com.brimeren.mod.client.RainbowItemNameOverlay;
import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ItemAttributes.MODID)
public class ItemAttributes {
    public static final String MODID = "itemattributes";

    public ItemAttributes() {
        // Registered first so the config spec exists before any handler reads ItemAttrConfig
        // values; the file name is given explicitly rather than derived from the mod id.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ItemAttrConfig.SPEC, "itemattributes-common.toml");

        // Every deferred register must be attached to this mod bus during construction; entries
        // added later would miss the registry events.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
        ModRecipeSerializers.RECIPE_SERIALIZERS.register(modBus);

    	// These three methods carry no @SubscribeEvent, so register(this) below does not pick them
    	// up; they get their mod-bus events only through these addListener calls.
    	modBus.addListener(this::onBuildCreativeTabContents);
        modBus.addListener(this::onAttributeCreate);
    	modBus.addListener(this::onCommonSetup);

        com.brimeren.mod.Network.register();

        // Registering the instance subscribes only its @SubscribeEvent methods, onRegisterCommands
        // and onServerStarting, to the game event bus.
        MinecraftForge.EVENT_BUS.register(this);
    	// Each handler is a fresh instance whose annotated methods join the game bus. Handlers
    	// that share static state, such as JackpotHandler reading GearLootHandler's tracked
    	// attackers, rely only on both being registered, not on their order here.
    	MinecraftForge.EVENT_BUS.register(new GearArmorDefenseHandler());
    	MinecraftForge.EVENT_BUS.register(new BowGearHandler());
    	MinecraftForge.EVENT_BUS.register(new AegisHandler());
    	MinecraftForge.EVENT_BUS.register(new HoldingEffectHandler());
    	MinecraftForge.EVENT_BUS.register(new CombatHandler());
    	MinecraftForge.EVENT_BUS.register(new TimeFreezeHandler());
    	MinecraftForge.EVENT_BUS.register(new ArmorCoreHandler());
    	MinecraftForge.EVENT_BUS.register(new CompactingHandler());
    	MinecraftForge.EVENT_BUS.register(new GlobalItemTemplateHandler());
    	MinecraftForge.EVENT_BUS.register(new StellarEffectHandler());
    	MinecraftForge.EVENT_BUS.register(new StellarAbilityHandler());
    	MinecraftForge.EVENT_BUS.register(new NaturesCrestHandler());
    	MinecraftForge.EVENT_BUS.register(new NaturesTroveHandler());
    	MinecraftForge.EVENT_BUS.register(new PlayerDataCloneHandler());
    	MinecraftForge.EVENT_BUS.register(new StellarShardHandler());
    	MinecraftForge.EVENT_BUS.register(new PlayerCleanupHandler());
        MinecraftForge.EVENT_BUS.register(new GearHandler());
        MinecraftForge.EVENT_BUS.register(new GearLootHandler());
        MinecraftForge.EVENT_BUS.register(new LyxSummonHandler());
        MinecraftForge.EVENT_BUS.register(new MalgorathSummonHandler());
        MinecraftForge.EVENT_BUS.register(new MalgorathBossHandler());
        MinecraftForge.EVENT_BUS.register(new BossMitigationEventHandler());
        MinecraftForge.EVENT_BUS.register(new ArmorBreakHandler());
        MinecraftForge.EVENT_BUS.register(new LyxNebulaHandler());
        // The nested supplier keeps the client classes from being loaded unless the physical side
        // is the client, so a dedicated server never touches them.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientInputHandler.register());
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> NaturesCrestHudRenderer.register());
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AegisHudRenderer.register());
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CompactTooltipHandler.register());
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RainbowItemNameOverlay.register());
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CompactorPreviewHandler.register());
        // A second group of handlers, also on the game bus and registered on both sides.
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.JackpotHandler());
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.InfinityGearHandler());
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.CompactorInteractionHandler());
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.EffectAdaptationHandler());
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.AlmightySwordActivationHandler());
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.SealAdaptationHandler());
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.AlmightySwordLockHandler());
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.GodsGraspHandler());
        MinecraftForge.EVENT_BUS.register(new com.brimeren.mod.KutarVoidPortalHandler());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Runs each time commands are registered, so ItemAttrCommand gets the fresh dispatcher on
        // every such event.
        ItemAttrCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Hands the starting server to FluxCoreUtil before the world is playable.
        FluxCoreUtil.onServerStarting(event.getServer());
    }

    public void onCommonSetup(FMLCommonSetupEvent event) {
        // Registers the two custom ingredient serializers under this mod's namespace, so recipe
        // JSON can name them as itemattributes:compact_star and itemattributes:mending_book.
        CraftingHelper.register(new ResourceLocation(MODID, "compact_star"), CompactStarIngredient.Serializer.INSTANCE);
        CraftingHelper.register(new ResourceLocation(MODID, "mending_book"), MendingBookIngredient.Serializer.INSTANCE);
    }

    public void onAttributeCreate(EntityAttributeCreationEvent event) {
        // Each of the three boss entity types needs its attribute set supplied here. The raw
        // EntityType cast lets the registry object be passed to put; Malgorath's builder comes
        // from a differently named static method than the other two.
        event.put((EntityType) ModEntities.LYX.get(), LyxBossEntity.createAttributes().m_22265_());
        event.put((EntityType) ModEntities.MALGORATH.get(), MalgorathBossEntity.m_219463_().m_22265_());
        event.put((EntityType) ModEntities.KUTAR.get(), KutarBossEntity.createAttributes().m_22265_());
    }

    public void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
    	// Only the tab whose key matches this constant receives items; the entries are added in
    	// the order listed, which is the order they show in that tab.
    	if (event.getTabKey() == CreativeModeTabs.f_256968_) {
    		// Stellar items
    	    event.m_246326_((ItemLike) ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get());
    	    event.m_246326_((ItemLike) ModItems.STELLAR_ORB_SACRED_FLAME.get());
    	    event.m_246326_((ItemLike) ModItems.STELLAR_ORB_NATURES_CREST.get());
    	    event.m_246326_((ItemLike) ModItems.STELLAR_SHARD_OMENS_SEAL.get());
    	    event.m_246326_((ItemLike) ModItems.STELLAR_SHARD_ABSOLUTE_JUDGMENT.get());
    	    event.m_246326_((ItemLike) ModItems.STELLAR_PILLAR_THE_ANOMALY.get());
    		// Attack gear items
    		event.m_246326_((ItemLike) ModItems.GEAR_ATTACK_GOLDEN.get());
            event.m_246326_((ItemLike) ModItems.GEAR_ATTACK_DIAMOND.get());
            event.m_246326_((ItemLike) ModItems.GEAR_ATTACK_CORRUPTED.get());
    		event.m_246326_((ItemLike) ModItems.GEAR_FROST.get());
    		event.m_246326_((ItemLike) ModItems.GEAR_INFERNO.get());
    		event.m_246326_((ItemLike) ModItems.GEAR_BLOODLUST.get());
    		event.m_246326_((ItemLike) ModItems.GEAR_HOMING.get());
    		event.m_246326_((ItemLike) ModItems.GEAR_GOD_SLAYER.get());
    	    event.m_246326_((ItemLike) ModItems.GEAR_INFINITY_ARROWS.get());
    	    event.m_246326_((ItemLike) ModItems.GEAR_EXPLOSIVE_ARROW.get());
    	    event.m_246326_((ItemLike) ModItems.GEAR_BARRAGE.get());
    	    event.m_246326_((ItemLike) ModItems.GEAR_PUNCTURE.get());
    		// Defense gear items
    	    event.m_246326_((ItemLike) ModItems.GEAR_AEGIS.get());
    		event.m_246326_((ItemLike) ModItems.GEAR_IRON_DEFENSE.get());
    		event.m_246326_((ItemLike) ModItems.GEAR_DIAMOND_DEFENSE.get());
    		event.m_246326_((ItemLike) ModItems.GEAR_ARMOR_CORRUPTED.get());
    		// Core gear, hearts, utility gear and compactors
    		event.m_246326_((ItemLike) ModItems.GEAR_CORE.get());
    	    event.m_246326_((ItemLike) ModItems.HEART_OF_FROST.get());
    	    event.m_246326_((ItemLike) ModItems.MOLTEN_HEART.get());
    	    event.m_246326_((ItemLike) ModItems.HEART_OF_NATURE.get());
            event.m_246326_((ItemLike) ModItems.GEAR_JACKPOT.get());
            event.m_246326_((ItemLike) ModItems.GEAR_INFINITY.get());
            event.m_246326_((ItemLike) ModItems.GEAR_WAYFINDING.get());
            event.m_246326_((ItemLike) ModItems.BASIC_COMPACTOR.get());
            event.m_246326_((ItemLike) ModItems.ADVANCED_COMPACTOR.get());
            event.m_246326_((ItemLike) ModItems.MASTER_COMPACTOR.get());
            event.m_246326_((ItemLike) ModItems.ELITE_COMPACTOR.get());
            event.m_246326_((ItemLike) ModItems.SUBLIME_COMPACTOR.get());
    	}
    }
}
