/*
 * Lets the compactor GUIs be opened on the client without a placed block, through four preview key
 * bindings. At the end of each client tick it drains every pending press of those keys. For each
 * press it builds a fresh compactor block entity at the player's position, wraps it in the
 * matching main or storage menu with container id -1, and shows that menu's screen. The handler
 * must be put on the Forge event bus through register() before any of this runs.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.AdvancedCompactorBlockEntity;
import com.brimeren.mod.AdvancedCompactorMainMenu;
import com.brimeren.mod.AdvancedCompactorStorageMenu;
import com.brimeren.mod.BasicCompactorBlockEntity;
import com.brimeren.mod.BasicCompactorMainMenu;
import com.brimeren.mod.BasicCompactorStorageMenu;
import com.brimeren.mod.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class CompactorPreviewHandler {
	/**
	 * An instance is registered because onClientTick is an instance method; each call adds another
	 * listener, so calling this twice would handle every tick twice.
	 */
	public static void register() {
		MinecraftForge.EVENT_BUS.register(new CompactorPreviewHandler());
	}

	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event) {
		// Client ticks fire in both START and END phases; without this check the keys would be
		// polled twice per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();

		// Before a world is joined there is no player or level, and every branch below reads the
		// player's inventory and position.
		if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
			return;
		}

		// The while loop consumes every queued press, so none is left over for the next tick; two
		// presses in one tick open the screen twice and the second replaces the first.
		while (ClientModEvents.PREVIEW_COMPACTOR_MAIN_KEY.m_90859_()) {
			BasicCompactorBlockEntity blockEntity = previewBlockEntity(minecraft);
			// The menu is built locally with id -1 and the player's own inventory, instead of
			// being opened through a container from the server.
			BasicCompactorMainMenu main = new BasicCompactorMainMenu(-1, minecraft.f_91074_.m_150109_(), blockEntity);
			minecraft.m_91152_(new BasicCompactorMainScreen(main, minecraft.f_91074_.m_150109_(), Component.m_237113_("Compactor Preview")));
		}

		while (ClientModEvents.PREVIEW_COMPACTOR_STORAGE_KEY.m_90859_()) {
			BasicCompactorBlockEntity blockEntity = previewBlockEntity(minecraft);
			BasicCompactorStorageMenu storage = new BasicCompactorStorageMenu(-1, minecraft.f_91074_.m_150109_(), blockEntity);
			minecraft.m_91152_(new BasicCompactorStorageScreen(storage, minecraft.f_91074_.m_150109_(), Component.m_237113_("Storage Preview")));
		}

		while (ClientModEvents.PREVIEW_ADVANCED_COMPACTOR_MAIN_KEY.m_90859_()) {
			AdvancedCompactorBlockEntity blockEntity = advancedPreviewBlockEntity(minecraft);
			AdvancedCompactorMainMenu main = new AdvancedCompactorMainMenu(-1, minecraft.f_91074_.m_150109_(), blockEntity);
			minecraft.m_91152_(new AdvancedCompactorMainScreen(main, minecraft.f_91074_.m_150109_(), Component.m_237113_("Advanced Compactor Preview")));
		}

		while (ClientModEvents.PREVIEW_ADVANCED_COMPACTOR_STORAGE_KEY.m_90859_()) {
			AdvancedCompactorBlockEntity blockEntity = advancedPreviewBlockEntity(minecraft);
			AdvancedCompactorStorageMenu storage = new AdvancedCompactorStorageMenu(-1, minecraft.f_91074_.m_150109_(), blockEntity);
			minecraft.m_91152_(new AdvancedCompactorStorageScreen(storage, minecraft.f_91074_.m_150109_(), Component.m_237113_("Advanced Storage Preview")));
		}
	}

	/**
	 * The block entity is never added to the level; each press gets a new instance with the
	 * block's default state, placed at the block the player stands in.
	 */
	private static BasicCompactorBlockEntity previewBlockEntity(Minecraft minecraft) {
		BlockPos pos = minecraft.f_91074_.m_20183_();
		return new BasicCompactorBlockEntity(pos, ModBlocks.BASIC_COMPACTOR.get().m_49966_());
	}

	private static AdvancedCompactorBlockEntity advancedPreviewBlockEntity(Minecraft minecraft) {
		BlockPos pos = minecraft.f_91074_.m_20183_();
		return new AdvancedCompactorBlockEntity(pos, ModBlocks.ADVANCED_COMPACTOR.get().m_49966_());
	}
}
