/*
 * A two-phase client screen that adds a status effect to an item. In the PICK phase it lists every
 * registered effect, filtered by a search box and shown eight to a page. Clicking a row picks that
 * effect and switches to the CONFIGURE phase. There the player enters a level, plus a duration in
 * seconds for HIT mode, and sees the experience cost from CostUtil. Confirm sends the matching
 * ModifyItemPacket through MenuScreen and returns to the parent screen. Each phase change re-runs
 * init, which clears every widget and rebuilds the set for the current phase; the phase, the
 * selection and the page are kept in fields through that rebuild.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.CostUtil;
import com.brimeren.mod.ModifyItemPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EffectPickerScreen extends Screen {
	/**
	 * Mode picks which packet factory confirm uses and whether a seconds box and label appear.
	 */
	public enum Mode { HOLD, ARMOR, HIT }

	private enum Phase { PICK, CONFIGURE }

	private static final int RESULTS_PER_PAGE = 8;
	/**
	 * Vertical offset of the result area from the panel top; rows start at top + 24 + 20, and the
	 * nav buttons sit below all eight rows at top + 192.
	 */
	private static final int SLOT_START_Y = 24;

	private final MenuScreen parent;
	private final Mode mode;

	/**
	 * Rebuilt from the registry on every search change; page indexes into it in steps of
	 * RESULTS_PER_PAGE.
	 */
	private final List<EffectEntry> filteredEffects = new ArrayList<>();
	private int page = 0;

	private EditBox searchBox;
	private Button prevBtn;
	private Button nextBtn;

	private Phase phase = Phase.PICK;
	private EffectEntry selected;
	private EditBox levelBox;
	private EditBox secondsBox;
	private Button confirmBtn;

	public EffectPickerScreen(MenuScreen parent, Mode mode) {
		super(Component.m_237113_("Add " + modeLabel(mode) + " Effect"));
		this.parent = parent;
		this.mode = mode;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();

		// Init also runs again when the window is resized, so the phase field decides which widget
		// set is rebuilt.
		if (phase == Phase.PICK) {
			initPick();
		} else {
			initConfigure();
		}
	}

	private void initPick() {
		// Removes the previous phase's widgets so rows, boxes and buttons do not pile up across
		// rebuilds.
		m_169413_();

		int cx = this.f_96543_ / 2;
		// Centres a 220-pixel-tall panel vertically.
		int top = (this.f_96544_ - 220) / 2;

		searchBox = new EditBox(this.f_96547_, cx - 100, top + 20, 200, 16, Component.m_237113_("search"));
		searchBox.m_94199_(64);
		searchBox.m_257771_(Component.m_237113_("search...").m_130940_(ChatFormatting.DARK_GRAY));
		// On every edit the list is refiltered and the view goes back to page 0, then the nav
		// state and row labels are refreshed.
		searchBox.m_94151_(text -> {
			rebuildList();

			page = 0;
			updateNav();
			refreshRows();
		});
		m_142416_(searchBox);

		// Runs after searchBox is assigned, so the first pass uses its text, which is empty, and
		// lists every effect.
		rebuildList();

		// The eight row buttons are made once per init and only relabelled later; each captures
		// its rowIndex, which rowClicked turns into page * 8 + rowIndex. Row 3, for example, sits
		// at top + 98.
		for (int i = 0; i < RESULTS_PER_PAGE; i++) {
			final int rowIndex = i;

			Button row = Button.m_253074_(Component.m_237113_("..."), b -> rowClicked(rowIndex))
				.m_252794_(cx - 130, top + SLOT_START_Y + 20 + i * 18).m_253046_(260, 16)
				.m_253136_();
			m_142416_(row);
		}

		prevBtn = Button.m_253074_(Component.m_237113_("< Prev"), b -> {
				// Floored at 0; Next is active only while page < pages - 1, as set in updateNav,
				// so its increment stays within the last page.
				page = Math.max(0, page - 1);
				refreshRows();
				updateNav();
			})
			.m_252794_(cx - 130, top + SLOT_START_Y + 20 + RESULTS_PER_PAGE * 18 + 4).m_253046_(60, 18)
			.m_253136_();
		nextBtn = Button.m_253074_(Component.m_237113_("Next >"), b -> {
				page++;
				refreshRows();
				updateNav();
			})
			.m_252794_(cx + 70, top + SLOT_START_Y + 20 + RESULTS_PER_PAGE * 18 + 4).m_253046_(60, 18)
			.m_253136_();
		m_142416_(prevBtn);
		m_142416_(nextBtn);

		// Cancel returns to the parent without sending anything.
		m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> f_96541_.m_91152_(parent))
			.m_252794_(cx - 30, top + SLOT_START_Y + 20 + RESULTS_PER_PAGE * 18 + 4).m_253046_(60, 18)
			.m_253136_());

		refreshRows();
		updateNav();

		// Focuses the search box so typing filters at once.
		m_264313_(searchBox);
	}

	private void rebuildList() {
		filteredEffects.clear();

		// A missing box counts as an empty query, which keeps every effect.
		String query = searchBox == null ? "" : searchBox.m_94155_().toLowerCase().trim();

		for (MobEffect effect : BuiltInRegistries.f_256974_) {
			ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect);

			if (id == null) {
				continue;
			}

			String full = id.toString();
			String path = id.m_135815_();

			// The query is matched without regard to case against both "namespace:path" and the
			// bare path, so "speed" matches minecraft:speed.
			if (!query.isEmpty()) {
				if (!full.toLowerCase().contains(query) && !path.toLowerCase().contains(query)) {
					continue;
				}
			}

			// Any namespace other than "minecraft" is flagged, which adds the "[m] " prefix and
			// the " [modded x2]" note.
			boolean modded = !id.m_135827_().equals("minecraft");

			filteredEffects.add(new EffectEntry(effect, id, modded));
		}

		// Minecraft: first. Modded: second.
		filteredEffects.sort(Comparator.comparingInt((EffectEntry e) -> e.modded ? 1 : 0)
			.thenComparing(e -> e.id.m_135815_()));
	}

	private void refreshRows() {
		int shown = 0;
		int start = page * RESULTS_PER_PAGE;

		// Row buttons are found by walking the screen's children and skipping anything that is not
		// a Button, plus the three nav buttons by their labels; the rest are the rows in the order
		// they were added, capped at eight.
		for (GuiEventListener listener : this.m_6702_()) {
			if (!(listener instanceof Button button)) {
				continue;
			}

			String text = button.m_6035_().getString();

			if (text.equals("< Prev") || text.equals("Next >") || text.equals("Cancel")) {
				continue;
			}

			if (shown >= RESULTS_PER_PAGE) {
				continue;
			}

			int index = start + shown;

			// Slots past the end of the list are blanked and made inactive. With 19 effects on
			// page 2, start is 16, so rows 0 to 2 show entries and rows 3 to 7 are blank.
			if (index >= filteredEffects.size()) {
				button.m_93666_(Component.m_237113_(""));
				button.f_93623_ = false;
			} else {
				EffectEntry entry = filteredEffects.get(index);
				String prefix = entry.modded ? "[m] " : "";

				button.m_93666_(Component.m_237113_(prefix + entry.id.toString()));
				button.f_93623_ = true;
			}

			shown++;
		}
	}

	private void updateNav() {
		// Ceiling division with a minimum of one page: 17 effects give (17 + 7) / 8 = 3 pages, and
		// an empty list still gives page 0 of 1.
		int pages = Math.max(1, (filteredEffects.size() + RESULTS_PER_PAGE - 1) / RESULTS_PER_PAGE);

		if (page >= pages) {
			page = pages - 1;
		}

		if (page < 0) {
			page = 0;
		}

		prevBtn.f_93623_ = page > 0;
		nextBtn.f_93623_ = page < pages - 1;
	}

	private void rowClicked(int rowIndex) {
		// Uses the same mapping as refreshRows; the bounds check ignores clicks on blank slots.
		int index = page * RESULTS_PER_PAGE + rowIndex;

		if (index < 0 || index >= filteredEffects.size()) {
			return;
		}

		selected = filteredEffects.get(index);
		phase = Phase.CONFIGURE;
		// Re-runs init with the current size; the phase is now CONFIGURE, so the configure widgets
		// replace the list.
		m_6574_(f_96541_, f_96543_, f_96544_);
	}

	private void initConfigure() {
		m_169413_();

		int cx = this.f_96543_ / 2;
		int cy = this.f_96544_ / 2;

		levelBox = new EditBox(this.f_96547_, cx - 60, cy - 10, 50, 18, Component.m_237113_("level"));
		// A limit of three characters caps the typed level at 999.
		levelBox.m_94199_(3);
		levelBox.m_94144_("1");

		m_142416_(levelBox);

		if (mode == Mode.HIT) {
			secondsBox = new EditBox(this.f_96547_, cx + 10, cy - 10, 50, 18, Component.m_237113_("seconds"));
			secondsBox.m_94199_(3);
			// The default of 12 seconds matches the fallback confirm uses when the seconds value
			// is invalid.
			secondsBox.m_94144_("12");

			m_142416_(secondsBox);
		}

		confirmBtn = Button.m_253074_(Component.m_237113_("Confirm"), b -> confirm())
			.m_252794_(cx - 80, cy + 30).m_253046_(75, 20)
			.m_253136_();
		m_142416_(confirmBtn);

		m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> {
				phase = Phase.PICK;
				m_6574_(f_96541_, f_96543_, f_96544_);
			})
			.m_252794_(cx + 5, cy + 30).m_253046_(75, 20)
			.m_253136_());

		m_264313_(levelBox);
	}

	private void confirm() {
		if (selected == null) {
			return;
		}

		// The fallback applies only when the box is absent; unparsable or negative text comes back
		// as -1, and 0 also fails the check below, so Confirm then does nothing and the screen
		// stays open.
		int level = parseInt(levelBox, 1);

		if (level < 1) {
			return; // invalid or non-positive level
		}

		if (mode == Mode.HOLD) {
			MenuScreen.sendModification(ModifyItemPacket.addHoldEffect(selected.id, level));
		} else if (mode == Mode.ARMOR) {
			MenuScreen.sendModification(ModifyItemPacket.addArmorEffect(selected.id, level));
		} else {
			// Unlike the level, a bad or zero duration does not block; it is replaced with 12
			// seconds.
			int seconds = parseInt(secondsBox, 12);

			if (seconds < 1) {
				seconds = 12;
			}

			MenuScreen.sendModification(ModifyItemPacket.addHitEffect(selected.id, level, seconds));
		}

		// Returns to the MenuScreen that opened this picker once the packet is sent.
		f_96541_.m_91152_(parent);
	}

	private int parseInt(EditBox box, int fallback) {
		if (box == null) {
			return fallback;
		}

		try {
			int value = Integer.parseInt(box.m_94155_());

			// Negative numbers are folded into -1 so that callers treat them like unparsable text;
			// 0 passes through and callers reject it themselves.
			return value < 0 ? -1 : value;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Returns -1 when no effect is chosen or the level is invalid; renderConfigure shows "Invalid
	 * level" for any negative result.
	 */
	private int currentCost() {
		if (selected == null) {
			return -1;
		}

		int level = parseInt(levelBox, 1);

		if (level < 1) {
			return -1;
		}

		return CostUtil.effectCost(selected.effect, level);
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
		// The whole screen is dimmed first, then the phase panel is drawn, and super draws the
		// widgets on top of both.
		graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0000000);

		if (phase == Phase.PICK) {
			renderPick(graphics);
		} else {
			renderConfigure(graphics);
		}

		super.m_88315_(graphics, mouseX, mouseY, partialTicks);
	}

	private void renderPick(GuiGraphics graphics) {
		int cx = this.f_96543_ / 2;
		int top = (this.f_96544_ - 220) / 2;

		ActionMenuBackground.render(graphics, cx - 150, top - 16, 300, 260);

		graphics.m_280653_(this.f_96547_,
			Component.m_237113_("Pick " + modeLabel())
				.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
			cx, top + 4, 0xFFFFAA00);

		// Same page-count formula as updateNav, so the "page / pages" text matches which nav
		// buttons are enabled.
		int pages = Math.max(1, (filteredEffects.size() + RESULTS_PER_PAGE - 1) / RESULTS_PER_PAGE);
		MutableComponent status = Component.m_237113_((page + 1) + " / " + pages + "  (" + filteredEffects.size() + " effects)")
			.m_130940_(ChatFormatting.GRAY);
		graphics.m_280614_(this.f_96547_, status,
			cx - this.f_96547_.m_92852_(status) / 2,
			top + SLOT_START_Y + 20 + RESULTS_PER_PAGE * 18 + 24,
			0xFFAAAAAA, false);
	}

	private void renderConfigure(GuiGraphics graphics) {
		int cx = this.f_96543_ / 2;
		int cy = this.f_96544_ / 2;

		ActionMenuBackground.render(graphics, cx - 140, cy - 80, 280, 160);

		graphics.m_280653_(this.f_96547_,
			Component.m_237113_(modeLabel() + " Effect")
				.m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
			cx, cy - 60, 0xFFFFAA00);

		if (selected != null) {
			String label = (selected.modded ? "[m] " : "") + selected.id.toString();

			graphics.m_280653_(this.f_96547_, Component.m_237113_(label), cx, cy - 45, 0xFFFFFFFF);
		}

		graphics.m_280614_(this.f_96547_, Component.m_237113_("Level"), cx - 60, cy - 22, 0xFFFFFFFF, false);

		if (mode == Mode.HIT) {
			graphics.m_280614_(this.f_96547_, Component.m_237113_("Seconds"), cx + 10, cy - 22, 0xFFFFFFFF, false);
		}

		int cost = currentCost();
		boolean affordable = false;

		MutableComponent status;
		if (cost < 0) {
			status = Component.m_237113_("Invalid level").m_130940_(ChatFormatting.RED);
		} else {
			Minecraft mc = Minecraft.m_91087_();
			// The cost is compared with the player's experience level count, which is taken as 0
			// if there is no player.
			int xp = mc.f_91074_ == null ? 0 : mc.f_91074_.f_36078_;

			affordable = xp >= cost;
			status = Component.m_237113_("Cost: " + cost + " levels  (you have " + xp + ")")
				.m_130940_(affordable ? ChatFormatting.GREEN : ChatFormatting.RED);

			// The tag is only display text; the cost figure itself comes from CostUtil.effectCost.
			if (selected != null && selected.modded) {
				status = status.m_6881_().m_7220_(Component.m_237113_(" [modded x2]").m_130940_(ChatFormatting.GRAY));
			}
		}

		int width = this.f_96547_.m_92852_(status);
		graphics.m_280614_(this.f_96547_, status, cx - width / 2, cy + 12, 0xFFFFFFFF, false);

		// Recomputed every frame, so the Confirm button follows edits to the level box and changes
		// in the player's levels.
		if (confirmBtn != null) {
			confirmBtn.f_93623_ = cost >= 0 && affordable;
		}
	}

	/**
	 * Returning false keeps the game running while this screen is open.
	 */
	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// Key 256 is Escape. In CONFIGURE it steps back to the list, keeping the search text and
		// page, and in PICK it returns to the parent instead of just closing the screen.
		if (keyCode == 256) {
			if (phase == Phase.CONFIGURE) {
				phase = Phase.PICK;
				m_6574_(f_96541_, f_96543_, f_96544_);

				return true;
			}

			f_96541_.m_91152_(parent);

			return true;
		}

		return super.m_7933_(keyCode, scanCode, modifiers);
	}

	private String modeLabel() {
		return modeLabel(mode);
	}

	private static String modeLabel(Mode mode) {
		switch (mode) {
			case ARMOR:
				return "Armor";
			case HIT:
				return "Hit";
			default:
				return "Hold";
		}
	}

	/**
	 * Caches each effect's registry id and modded flag so that sorting, filtering and drawing do
	 * not look them up again.
	 */
	private static final class EffectEntry {
		final MobEffect effect;
		final ResourceLocation id;
		final boolean modded;

		EffectEntry(MobEffect effect, ResourceLocation id, boolean modded) {
			this.effect = effect;
			this.id = id;
			this.modded = modded;
		}
	}
}
