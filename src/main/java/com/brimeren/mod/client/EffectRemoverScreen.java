/*
 * Lists the effects stored on the held item and removes one when its row is clicked. On each init
 * it reads the "ItemAttrMod" compound from the item's tag and gathers rows from its "HoldEffects",
 * "ArmorEffects" and "HitEffects" lists. It then shows up to nine rows, starting at index first,
 * as buttons. Clicking a row sends a removal packet through MenuScreen and returns to the parent.
 * "More" moves first on by nine and shows this screen again, which re-runs init and rebuilds the
 * rows from the item.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.ModifyItemPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EffectRemoverScreen extends Screen {
	private final MenuScreen parent;
	private final List<Row> rows = new ArrayList<>();
	/**
	 * Index of the first visible row; it lives across re-inits so paging with More persists.
	 */
	private int first;

	public EffectRemoverScreen(MenuScreen parent) {
		super(Component.m_237113_("Remove Effect"));
		this.parent = parent;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// Rows are rebuilt on every init from the item held at that moment.
		rows.clear();

		ItemStack stack = MenuScreen.getHeldItem();

		// Tag type 10 is a compound, so nothing is read unless "ItemAttrMod" holds one.
		if (stack.m_41782_() && stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
			CompoundTag mod = stack.m_41783_().m_128469_("ItemAttrMod");

			collectRows(mod, "HoldEffects", "[hold] ", ModifyItemPacket.Action.REMOVE_HOLD_EFFECT, false);
			collectRows(mod, "ArmorEffects", "[armor] ", ModifyItemPacket.Action.REMOVE_ARMOR_EFFECT, false);
			// Only hit effects are marked timed, so only their labels show a duration.
			collectRows(mod, "HitEffects", "[hit] ", ModifyItemPacket.Action.REMOVE_HIT_EFFECT, true);
		}

		int cx = this.f_96543_ / 2;
		int top = (this.f_96544_ - 220) / 2;
		int rowTop = top + 24;

		// If the item now has fewer entries, first could point past the end, so paging restarts
		// from the top.
		if (first >= rows.size()) {
			first = 0;
		}

		// At most nine buttons, starting at first; with 20 rows and first = 9, rows 9 to 17 are
		// shown.
		for (int i = first; i < rows.size() && i < first + 9; i++) {
			Row row = rows.get(i);
			// The amplifier is shown plus one as the level, so amplifier 0 reads as 1; ticks are
			// divided by 20, so 240 ticks show as "12s".
			String label = row.prefix + row.id + " " + (row.amplifier + 1)
				+ (row.timed ? " (" + row.durationTicks / 20 + "s)" : "");

			final int rowIndex = i;

			// rowIndex is the absolute index into rows, while the y offset is relative to first.
			m_142416_(Button.m_253074_(Component.m_237113_("X " + label), b -> remove(rows.get(rowIndex)))
				.m_252794_(cx - 150, rowTop + (rowIndex - first) * 18).m_253046_(300, 16)
				.m_253136_());
		}

		if (rows.size() > 9) {
			m_142416_(Button.m_253074_(Component.m_237113_("More"), b -> {
					// Steps forward by nine and wraps to 0 once the next page would start at or
					// past the end; with 20 rows first goes 0, 9, 18, 0.
					first = first + 9 >= rows.size() ? 0 : first + 9;
					f_96541_.m_91152_(this);
				})
				.m_252794_(cx + 40, top + 200).m_253046_(60, 18)
				.m_253136_());
		}

		m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> f_96541_.m_91152_(parent))
			.m_252794_(cx - 30, top + 200).m_253046_(60, 18)
			.m_253136_());
	}

	private void collectRows(CompoundTag mod, String key, String prefix, ModifyItemPacket.Action action, boolean timed) {
		// Tag type 9 is a list; a missing key or a key of another type adds no rows, and the list
		// is then read as compound elements.
		if (!mod.m_128425_(key, 9)) {
			return;
		}

		ListTag list = mod.m_128437_(key, 10);

		for (int i = 0; i < list.size(); i++) {
			CompoundTag entry = list.m_128728_(i);
			// Entries whose "Effect" string does not parse as a resource location yield null and
			// are skipped.
			ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("Effect"));

			if (id == null) {
				continue;
			}

			// A missing Duration is shown as 240 ticks, which is 12 s; a missing Amplifier reads
			// as 0.
			int duration = entry.m_128441_("Duration") ? entry.m_128451_("Duration") : 240;

			rows.add(new Row(prefix, action, timed, id, entry.m_128451_("Amplifier"), duration));
		}
	}

	private void remove(Row row) {
		// The packet carries only the list action and the effect id; the shown amplifier and
		// duration are not sent.
		MenuScreen.sendModification(ModifyItemPacket.removeEffect(row.action, row.id));
		f_96541_.m_91152_(parent);
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
		graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0000000);

		int cx = this.f_96543_ / 2;
		int top = (this.f_96544_ - 220) / 2;

		ActionMenuBackground.render(graphics, cx - 170, top - 10, 340, 240);

		graphics.m_280653_(this.f_96547_,
			Component.m_237113_("Remove Effect")
				.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
			cx, top + 6, 0xFFFFAA00);

		if (rows.isEmpty()) {
			graphics.m_280653_(this.f_96547_,
				Component.m_237113_("No effects on this item.").m_130940_(ChatFormatting.GRAY),
				cx, top + 100, 0xFFAAAAAA);
		}

		super.m_88315_(graphics, mouseX, mouseY, partialTicks);
	}

	/**
	 * Returning false keeps the game running while this screen is open.
	 */
	@Override
	public boolean m_7043_() {
		return false;
	}

	/**
	 * Holds everything a row needs: its label parts, and the action and id for the removal packet.
	 */
	private record Row(String prefix, ModifyItemPacket.Action action, boolean timed, ResourceLocation id, int amplifier, int durationTicks) {
	}
}
