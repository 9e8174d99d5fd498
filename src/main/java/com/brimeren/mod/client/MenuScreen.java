/*
 * Draws the Item Forge main menu: dark-framed background art scaled to fit the screen and
 * centered, with buttons and text laid out by boxes measured in the art's own 256x171 pixel grid.
 * The init override works out a scale and panel offset, then rebuildButtons places every button
 * through the sx/sy/sw/sh helpers, which turn art pixels into screen pixels using that shared
 * state. Each frame reads the player's main-hand item again and passes it to four section
 * renderers for cores, rank, stored modifications and an item preview. Buttons open sub-screens
 * that get this screen as their parent, and the static helpers at the bottom are shared with those
 * screens.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.ArmorCoreUtil;
import com.brimeren.mod.CombatHandler;
import com.brimeren.mod.CompactingUtil;
import com.brimeren.mod.FluxCoreUtil;
import com.brimeren.mod.ModifyItemPacket;
import com.brimeren.mod.Network;
import com.brimeren.mod.RankUtil;
import com.brimeren.mod.StellarOrbUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Item Forge main menu drawn over the background art
 * itemattributes:textures/gui/item_forge_main.png (256x171 native).
 * <p>
 * The art is scaled to fit the screen and centered. Buttons and text are placed using
 * Box records in native art pixels, converted to screen pixels through sx/sy/sw/sh.
 */
@OnlyIn(Dist.CLIENT)
public class MenuScreen extends Screen {

    /**
     * Texture under the itemattributes namespace, drawn at its native size inside a scaled
     * transform so that one scale factor covers both the art and the boxes.
     */
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("itemattributes", "textures/gui/item_forge_main.png");

    /** Natural pixel size of the Item Forge art. */
    private static final int BG_SOURCE_W = 256;
    /**
     * Must match the PNG's real size, because renderForgeArt passes these as both the region size
     * and the texture size.
     */
    private static final int BG_SOURCE_H = 171;

    /**
     * Largest GUI viewport in unscaled screen pixels. The forge art is scaled so it never
     * renders larger than this, and it stays centered on every resolution.
     */
    private static final int PREFERRED_W = 1024;
    /**
     * Together with PREFERRED_W this keeps the 256:171 ratio (1024/256 = 684/171 = 4), so on large
     * screens the art tops out at exactly 4x.
     */
    private static final int PREFERRED_H = 684;
    /**
     * Subtracted from the full width and height, which leaves about 20 px free on each side when
     * the screen rather than the preferred size limits the art.
     */
    private static final int SCREEN_MARGIN = 40;

    /** Text colors used over the dark art frames. */
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    /**
     * Colors are ARGB with full alpha. The chat formatting set on each Component also tints the
     * text, so in most draw calls these are secondary to the style.
     */
    private static final int COLOR_TEXT_DIM = 0xFFAAAAAA;
    private static final int COLOR_GOLD = 0xFFFFAA00;
    private static final int COLOR_GOLD_DIM = 0xFFAA7700;

    // ----- Box coordinates (native PNG pixels, 256x171 grid) -----

    /** Rect {@code x y w h} where origin is top-left of the PNG. */
    private record Box(int x, int y, int w, int h) {}

    // --- Section labels ---
    private static final Box LABEL_FORGE     = new Box( 18, 17, 44, 7);
    private static final Box LABEL_CORES     = new Box(138, 17, 44, 7);
    private static final Box LABEL_RANK      = new Box( 18, 80, 44, 7);
    private static final Box LABEL_ITEMINFO  = new Box(150, 80, 60, 7);

    // --- Buttons: 2x4 grid of attribute/effect actions, cores row, bottom action row ---
    private static final Box BTN_DAMAGE      = new Box( 12, 24, 56, 9);
    private static final Box BTN_SPEED       = new Box( 68, 24, 56, 9);
    private static final Box BTN_RANGE       = new Box( 12, 33, 56, 9);
    private static final Box BTN_ARMOR       = new Box( 68, 33, 56, 9);
    private static final Box BTN_HOLDFX      = new Box( 12, 42, 56, 9);
    private static final Box BTN_ARMORFX     = new Box( 68, 42, 56, 9);
    private static final Box BTN_HITFX       = new Box( 12, 51, 56, 9);
    private static final Box BTN_REMOVEFX    = new Box( 68, 51, 56, 9);
    private static final Box BTN_WEAPONCORE  = new Box( 14, 63, 46, 7);  // under the grid
    private static final Box BTN_ARMORCORE   = new Box( 64, 63, 46, 7);
    private static final Box BTN_CLOSE       = new Box( 87, 136, 35, 10);
    private static final Box BTN_STELLARLINK = new Box( 41, 136, 36, 10);
    private static final Box BTN_COMPACT     = new Box(132, 136, 37, 10);
    private static final Box BTN_INFUSE      = new Box(178, 136, 36, 10);

    // --- Rank display ---
    private static final Box RANK_LETTER     = new Box( 21, 94, 22, 22);  // big "SSS" etc.
    private static final Box RANK_MODS_TEXT  = new Box( 60, 88, 36, 7);   // modifications count
    private static final Box RANK_NEXT_TEXT  = new Box( 58, 112, 36, 6);  // "Next: ..."
    private static final Box RANK_BAR        = new Box( 53, 100, 64, 9);  // progress toward SSS
    private static final Box RANK_SSS_ICON   = new Box(107, 110, 14, 14);
    private static final Box RANK_XP_TEXT    = new Box( 14, 121, 70, 6);  // player XP levels

    // --- Core info box + item info block ---
    private static final Box CORES_INFO      = new Box(140, 26, 99, 41);
    private static final Box ITEMINFO_BLOCK  = new Box(138, 87, 104, 40); // main stats display

    // --- Held item preview ---
    private static final Box CENTER_ICON     = new Box(119, 66, 18, 18);  // item icon slot
    private static final Box CENTER_NAME     = new Box(101,  6, 53,  7);  // item name

    // ---------------------------------------------------------------------

    private int panelX, panelY;
    /**
     * Set by the init override and read by every sx/sy/sw/sh call. Until init runs they are all
     * zero, which would collapse every box onto the origin.
     */
    private float scale;
    /**
     * Shown as-is on the "Blocked:" lines when no core is equipped and never parsed, so any text
     * the caller supplies appears verbatim.
     */
    private final String blockedWeaponCores;
    private final String blockedArmorCores;

    /**
     * With no arguments, both blocked lists display as "none".
     */
    public MenuScreen() { this("none", "none"); }

    public MenuScreen(String blockedWeaponCores, String blockedArmorCores) {
        super(Component.m_237113_("Item Forge"));
        // A null argument is replaced with "none", so the blocked lines never print the word null.
        this.blockedWeaponCores = blockedWeaponCores == null ? "none" : blockedWeaponCores;
        this.blockedArmorCores = blockedArmorCores == null ? "none" : blockedArmorCores;
    }

    @Override
    protected void m_7856_() {
        // The superclass runs first, then layout is recomputed and the buttons are rebuilt, so a
        // resize that runs this method again places the buttons to match the new scale.
        super.m_7856_();

        // Fit the 256x171 art inside the GUI viewport without distortion or overflow.
        int maxW = Math.min(PREFERRED_W, f_96543_ - SCREEN_MARGIN);
        // Example for a 480x270 screen: maxW = min(1024, 440) = 440 and maxH = min(684, 230) =
        // 230.
        int maxH = Math.min(PREFERRED_H, f_96544_ - SCREEN_MARGIN);
        // The smaller ratio wins so the art fits both ways. Here min(440/256 = 1.719, 230/171 =
        // 1.345) gives a scale of 1.345, so height is the limit.
        scale = Math.min(maxW / (float) BG_SOURCE_W, maxH / (float) BG_SOURCE_H);
        // 256 * 1.345 rounds to 344 and 171 * 1.345 to 230, giving the art's size on screen.
        int imgW = Math.round(BG_SOURCE_W * scale), imgH = Math.round(BG_SOURCE_H * scale);
        // Centers the art on the screen: (480 - 344) / 2 = 68 across and (270 - 230) / 2 = 20
        // down.
        panelX = (f_96543_ - imgW) / 2;
        panelY = (f_96544_ - imgH) / 2;

        rebuildButtons();
    }

    // ----- scaling helpers: convert native PNG pixels to screen pixels -----

    private int sx(Box b) { return panelX + Math.round(b.x() * scale); }
    /**
     * The four helpers map a Box from art pixels to screen pixels. At scale 1.345 with panelX 68,
     * BTN_DAMAGE x = 12 becomes 68 + round(16.1) = 84 and w = 56 becomes round(75.3) = 75.
     * Position and size are rounded separately, so boxes that touch in the art can sit a pixel
     * apart or overlap on screen.
     */
    private int sy(Box b) { return panelY + Math.round(b.y() * scale); }
    private int sw(Box b) { return Math.round(b.w() * scale); }
    private int sh(Box b) { return Math.round(b.h() * scale); }

    // ----- buttons -----

    private void rebuildButtons() {
        // Everything below depends on the item held when the method runs. The enabled states are
        // only reworked when init runs again, not on each frame.
        m_169413_();
        ItemStack stack = getHeldItem();
        boolean hasItem = !stack.m_41619_();
        boolean isSss = hasItem && RankUtil.isSss(stack);
        boolean isArmorItem = hasItem && ArmorCoreUtil.isArmorSlotItem(stack);

        // Attribute buttons.
        addBtn("Damage", BTN_DAMAGE, hasItem, b -> openInputForAttribute(ModifyItemPacket.Action.SET_DAMAGE, "damage"));
        // The four attribute buttons and the four effect buttons are enabled only while something
        // is held, and each opens a sub-screen whose parent is this screen.
        addBtn("Speed", BTN_SPEED, hasItem, b -> openInputForAttribute(ModifyItemPacket.Action.SET_SPEED, "attack speed"));
        addBtn("Range", BTN_RANGE, hasItem, b -> openInputForAttribute(ModifyItemPacket.Action.SET_RANGE, "range"));
        addBtn("Armor", BTN_ARMOR, hasItem, b -> openInputForAttribute(ModifyItemPacket.Action.SET_ARMOR, "armor"));

        // Effect buttons.
        addBtn("Hold FX", BTN_HOLDFX, hasItem, b -> Minecraft.m_91087_().m_91152_(new EffectPickerScreen(this, EffectPickerScreen.Mode.HOLD)));
        // The effect picker is shared by the hold, armor and hit buttons and told apart only by
        // its Mode, while Remove FX opens its own screen.
        addBtn("Armor FX", BTN_ARMORFX, hasItem, b -> Minecraft.m_91087_().m_91152_(new EffectPickerScreen(this, EffectPickerScreen.Mode.ARMOR)));
        addBtn("Hit FX", BTN_HITFX, hasItem, b -> Minecraft.m_91087_().m_91152_(new EffectPickerScreen(this, EffectPickerScreen.Mode.HIT)));
        addBtn("Remove FX", BTN_REMOVEFX, hasItem, b -> Minecraft.m_91087_().m_91152_(new EffectRemoverScreen(this)));

        // Cores row.
        boolean weaponCoreUsable = isSss && !isArmorItem;
        // Label and enabled state are worked out separately. For an armor item it reads "n/a" and
        // is disabled. Otherwise the label shows SSS or locked, and the button works only at SSS.
        String weaponLabel = isArmorItem ? "Weapon Core (n/a)"
                : (isSss ? "Weapon Core (SSS)" : "Weapon Core (locked)");
        addBtn(weaponLabel, BTN_WEAPONCORE, weaponCoreUsable,
                b -> Minecraft.m_91087_().m_91152_(new WeaponCorePickerScreen(this)));

        // This mirrors the weapon core rule. With nothing held the label is "Armor Core (locked)"
        // and the button is disabled. For an SSS sword it shows "Armor Core (n/a)" and is
        // disabled, and for an SSS armor piece it is enabled.
        boolean armorCoreUsable = isSss && isArmorItem;
        String armorLabel = (!hasItem || isArmorItem)
                ? (isSss ? "Armor Core (SSS)" : "Armor Core (locked)")
                : "Armor Core (n/a)";
        addBtn(armorLabel, BTN_ARMORCORE, armorCoreUsable,
                b -> Minecraft.m_91087_().m_91152_(new ArmorCorePickerScreen(this)));

        // Utility row.
        addBtn("Close", BTN_CLOSE, true, b -> m_7379_());

        // The enabled flag comes only from eligibleForLink, while the label's "n/a" text comes
        // from the armor check, so the text and the enabled state are decided by different tests.
        boolean stellarUsable = StellarOrbUtil.eligibleForLink(stack);
        String stellarLabel = isArmorItem ? "Stellar Link (n/a)" :
                (stellarUsable ? "Stellar Link" : "Stellar Link (locked)");
        Button stellarLink = Button.m_253074_(Component.m_237113_(stellarLabel),
                        b -> Minecraft.m_91087_().m_91152_(new StellarLinkScreen(this)))
                .m_252794_(sx(BTN_STELLARLINK), sy(BTN_STELLARLINK))
                .m_253046_(sw(BTN_STELLARLINK), sh(BTN_STELLARLINK)).m_253136_();
        // Built directly rather than through addBtn, but it sets the same enabled field that
        // addBtn sets.
        stellarLink.f_93623_ = stellarUsable;
        m_142416_(stellarLink);

        // Opens the compacting screen, whose star level renderItemInfoBlock later reads back
        // through CompactingUtil.
        Button compact = Button.m_253074_(Component.m_237113_("Compact"),
                        b -> Minecraft.m_91087_().m_91152_(new CompactScreen(this)))
                .m_252794_(sx(BTN_COMPACT), sy(BTN_COMPACT))
                .m_253046_(sw(BTN_COMPACT), sh(BTN_COMPACT)).m_253136_();
        // Compact needs a held item but, unlike the cores, no particular rank.
        compact.f_93623_ = hasItem;
        m_142416_(compact);

        // Infuse stays enabled regardless of the held item.
        Button infuse = Button.m_253074_(Component.m_237113_("Infuse"),
                        b -> Minecraft.m_91087_().m_91152_(new InfuseScreen(this)))
                .m_252794_(sx(BTN_INFUSE), sy(BTN_INFUSE))
                .m_253046_(sw(BTN_INFUSE), sh(BTN_INFUSE)).m_253136_();
        // Added with no enabled override, so it keeps the builder's default state.
        m_142416_(infuse);
    }

    /**
     * Shared builder for the standard buttons: it sizes the button from the Box, stores the
     * enabled flag in f_93623_, and registers the widget with the screen.
     */
    private void addBtn(String label, Box box, boolean enabled, Button.OnPress onPress) {
        Button b = Button.m_253074_(Component.m_237113_(label), onPress)
                .m_252794_(sx(box), sy(box))
                .m_253046_(sw(box), sh(box))
                .m_253136_();
        b.f_93623_ = enabled;
        m_142416_(b);
    }

    // ----- rendering -----

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Dim world behind.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0000000);

        // Forge background art, scaled.
        renderForgeArt(g);

        // The held item is read again each frame, so the text sections follow changes while the
        // menu is open even though the button states do not.
        ItemStack stack = getHeldItem();

        // Labels over their PNG boxes.
        renderSectionLabels(g);

        // Section renderers — each draws into its own area.
        renderCoresInfo(g, stack);
        // Each renderer clips itself to its own Box, so their order only matters where boxes
        // overlap.
        renderRankDisplay(g, stack);
        renderItemInfoBlock(g, stack);
        renderCenterItem(g, stack);

        // Buttons.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * The translate and scale are wrapped in a matching push and pop so that text drawn afterwards
     * uses plain screen coordinates. The image is then drawn at 0,0 in native pixels and the
     * transform enlarges it to the panel size.
     */
    private void renderForgeArt(GuiGraphics g) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(panelX, panelY, 0.0F);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280163_(BACKGROUND, 0, 0, 0.0F, 0.0F, BG_SOURCE_W, BG_SOURCE_H, BG_SOURCE_W, BG_SOURCE_H);
        g.m_280168_().m_85849_();
    }

    /**
     * The labels sit at their boxes' top-left corners without centering, so longer text simply
     * runs to the right.
     */
    private void renderSectionLabels(GuiGraphics g) {
        drawLabel(g, LABEL_FORGE,    "Forge");
        drawLabel(g, LABEL_CORES,    "Cores");
        drawLabel(g, LABEL_RANK,     "Rank");
        drawLabel(g, LABEL_ITEMINFO, "Item Info");
    }

    /**
     * The gold bold style on the Component decides the look, and COLOR_GOLD is passed as the base
     * color.
     */
    private void drawLabel(GuiGraphics g, Box b, String text) {
        g.m_280614_(f_96547_,
                Component.m_237113_(text).m_130944_(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD),
                sx(b), sy(b), COLOR_GOLD, false);
    }

    /**
     * There are three cases: an empty hand, no cores (a table of weights for the item's category),
     * or a stack of equipped weapon, armor and stellar cores that stops at the box bottom.
     */
    private void renderCoresInfo(GuiGraphics g, ItemStack stack) {
        int x = sx(CORES_INFO), y = sy(CORES_INFO);
        int bottom = y + sh(CORES_INFO);
        // Nine pixels per text line. Headers add 2 more, and each finished core section adds 2
        // after its bullets.
        int line = 9;
        // Returns early because every later call assumes a real stack.
        if (stack.m_41619_()) {
            g.m_280614_(f_96547_, Component.m_237113_("(no item held)").m_130940_(net.minecraft.ChatFormatting.GRAY),
                    x, y, COLOR_TEXT_DIM, false);
            return;
        }
        // An empty string means no core of that kind. The equipped display below is used whenever
        // at least one of the two is non-empty.
        String weapon = readWeaponCore(stack);
        String armor  = ArmorCoreUtil.readArmorCore(stack);
        if (weapon.isEmpty() && armor.isEmpty()) {
            // No cores equipped: show per-core weight percentages plus the blocked list,
            // for the item's category (weapon vs armor).
            boolean armorItem = ArmorCoreUtil.isArmorSlotItem(stack);
            // This branch writes four lines without checking the bottom, which is 9 + 2 + 9 + 9 =
            // 29 px before the blocked line, so it depends on the box being tall enough.
            g.m_280614_(f_96547_, Component.m_237113_("No core equipped"), x, y, COLOR_TEXT_DIM, false);
            y += line + 2;
            // The item category decides whether the weapon or the armor weight list is shown. The
            // same category test controls the core buttons.
            if (!armorItem) {
                g.m_280614_(f_96547_,
                        Component.m_237113_(String.format(
                                "Weapon: Ever %.1f, Jugg %.1f, Ang %.1f,",
                                FluxCoreUtil.weightPercent("everchosen"),
                                FluxCoreUtil.weightPercent("juggernaut"),
                                FluxCoreUtil.weightPercent("angelic"))).m_130940_(net.minecraft.ChatFormatting.GRAY),
                        x, y, COLOR_TEXT_DIM, false);
                y += line;
                g.m_280614_(f_96547_,
                        Component.m_237113_(String.format(
                                "Reap %.1f, Cel/Prim %.1f, GF %.1f%%",
                                FluxCoreUtil.weightPercent("reaper"),
                                FluxCoreUtil.weightPercent("celestial"),
                                FluxCoreUtil.weightPercent("godfather"))).m_130940_(net.minecraft.ChatFormatting.AQUA),
                        x, y, COLOR_TEXT, false);
                y += line;
                g.m_280614_(f_96547_,
                        Component.m_237113_("Blocked: " + blockedWeaponCores).m_130940_(net.minecraft.ChatFormatting.RED),
                        x, y, COLOR_TEXT, false);
            } else {
                g.m_280614_(f_96547_,
                        Component.m_237113_(String.format(
                                "Armor: Flux %.1f, Nexus %.1f, Astr %.1f,",
                                ArmorCoreUtil.weightPercent("flux"),
                                ArmorCoreUtil.weightPercent("nexus"),
                                ArmorCoreUtil.weightPercent("astralis"))).m_130940_(net.minecraft.ChatFormatting.GRAY),
                        x, y, COLOR_TEXT_DIM, false);
                y += line;
                g.m_280614_(f_96547_,
                        Component.m_237113_(String.format(
                                "Zenith %.1f%%, Omniframe %.1f%%",
                                ArmorCoreUtil.weightPercent("zenith"),
                                ArmorCoreUtil.weightPercent("omniframe"))).m_130940_(net.minecraft.ChatFormatting.LIGHT_PURPLE),
                        x, y, COLOR_TEXT, false);
                y += line;
                g.m_280614_(f_96547_,
                        Component.m_237113_("Blocked: " + blockedArmorCores).m_130940_(net.minecraft.ChatFormatting.RED),
                        x, y, COLOR_TEXT, false);
            }
            return;
        }
        // At scale 1.345 the box is 55 px tall. The weapon header and two bullets reach y = 31.
        // The armor header at 31 and its bullets at 42 and 51 still fit, but a third omniframe
        // bullet at 60 is dropped, and the stellar line is skipped.
        if (!weapon.isEmpty() && y < bottom) {
            g.m_280614_(f_96547_, Component.m_237113_("Weapon: " + weapon)
                            .m_130944_(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD), x, y, COLOR_GOLD, false);
            y += line + 2;
            // Bullets stop as soon as the running y reaches the bottom, so long descriptions are
            // cut short and never wrap.
            for (String bullet : describeWeaponCore(weapon)) {
                // The check runs before each line is drawn, so a line that starts just above the
                // bottom is still drawn and may spill past the box.
                if (y >= bottom) break;
                g.m_280614_(f_96547_, Component.m_237113_(bullet), x, y, COLOR_TEXT_DIM, false);
                y += line;
            }
            // The extra gap is added even if the loop stopped early, and the next section's y <
            // bottom check then skips it.
            y += 2;
        }
        // The armor section starts wherever the weapon section ended, so with both cores set the
        // weapon text pushes the armor text down.
        if (!armor.isEmpty() && y < bottom) {
            g.m_280614_(f_96547_, Component.m_237113_("Armor: " + armor)
                            .m_130944_(net.minecraft.ChatFormatting.LIGHT_PURPLE, net.minecraft.ChatFormatting.BOLD), x, y, 0xFFFFFFA9, false);
            y += line + 2;
            for (String bullet : describeArmorCore(armor)) {
                if (y >= bottom) break;
                g.m_280614_(f_96547_, Component.m_237113_(bullet), x, y, COLOR_TEXT_DIM, false);
                y += line;
            }
            y += 2;
        }
        // The stellar core is read only when a weapon or armor core exists, because the no-core
        // branch has already returned.
        String stellar = StellarOrbUtil.readStellarCore(stack);
        if (!stellar.isEmpty() && y < bottom) {
            g.m_280614_(f_96547_, Component.m_237113_("Stellar: " + StellarOrbUtil.displayName(stellar))
                            .m_130944_(net.minecraft.ChatFormatting.LIGHT_PURPLE, net.minecraft.ChatFormatting.BOLD), x, y, 0xFFFFFFA9, false);
        }
    }

    /**
     * Matches the exact lowercase core id. Any other id gives the single bullet "Unknown", while
     * the header still shows the raw id.
     */
    private static String[] describeWeaponCore(String core) {
        return switch (core) {
            case "juggernaut" -> new String[] { "Resist/HP/Absorb II held.", "Hit: weaker true explosion." };
            case "everchosen" -> new String[] { "Regen II held.", "Hit: true damage." };
            case "angelic"    -> new String[] { "Regen II + pressure aura.", "Hits = true damage." };
            case "reaper"     -> new String[] { "Str/Speed V + pressure.", "1.5x true dmg, HP cap." };
            case "celestial"  -> new String[] { "Phase chance, slow flight.", "Shift-L: freeze. Alt-L: Divide." };
            case "primordial" -> new String[] { "Slow flight, rage + pressure.", "Claw + Shockwave abilities." };
            case "godfather"  -> new String[] { "Wings, halo, day aura, orbs.", "3x true hits. Slash + Push." };
            default           -> new String[] { "Unknown" };
        };
    }

    /**
     * omniframe is the only core with three bullets, so it is the first one cut off when the box
     * is short.
     */
    private static String[] describeArmorCore(String core) {
        return switch (core) {
            case "flux"       -> new String[] { "More defense + durability.", "Speed I while worn." };
            case "nexus"      -> new String[] { "Purple. Defense/atk/speed up.", "Immune fall/fire/drown." };
            case "astralis"   -> new String[] { "Red. Toxic+env immune.", "Big stats. 5% iframe on hit." };
            case "zenith"     -> new String[] { "Black. Toxic+env immune.", "25% dmg reduction, cap 55%." };
            case "omniframe"  -> new String[] { "Gold. Unbreakable, god stats.", "75% reduction, cap 75%.", "Repel key + 2-5x XP." };
            default           -> new String[] { "Unknown" };
        };
    }

    /**
     * Draws the large rank text, the modification count, the next-threshold hint, a progress bar,
     * an SSS marker and the player's XP levels. All of it except the empty-hand message depends on
     * countModifications.
     */
    private void renderRankDisplay(GuiGraphics g, ItemStack stack) {
        if (stack.m_41619_()) {
            g.m_280614_(f_96547_, Component.m_237113_("(no item held)").m_130940_(net.minecraft.ChatFormatting.GRAY),
                    sx(RANK_MODS_TEXT), sy(RANK_MODS_TEXT), COLOR_TEXT_DIM, false);
            return;
        }
        // The same count drives the rank text, the "applied" line, the hint and the bar fill, so
        // those four always agree.
        int count = RankUtil.countModifications(stack);
        String rank = RankUtil.rankFor(count);
        net.minecraft.network.chat.Component rankText = Component.m_237113_(rank)
                .m_130944_(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD);
        // Fit rank string inside the RANK_LETTER box by scaling, sized so "SSS" always fits.
        int rankW = Math.max(1, f_96547_.m_92852_(rankText));
        // The line height is the vertical size that is scaled to fill the box.
        int rankH = f_96547_.f_92710_;
        // Measuring against at least "SSS" gives every rank the same glyph scale. Short ranks such
        // as "D" are not blown up to fill the box.
        int widestW = Math.max(rankW, f_96547_.m_92895_("SSS"));
        // Example: with a 30x30 box, a line height of 9 and "SSS" 18 px wide, ls = min(30/9,
        // 30/18) = 1.667.
        float ls = Math.min(sh(RANK_LETTER) / (float) rankH, sw(RANK_LETTER) / (float) widestW);
        // The box size in unscaled text units, found by dividing by ls. In the example this gives
        // 18x18.
        int rw = Math.round(sw(RANK_LETTER) / ls), rh = Math.round(sh(RANK_LETTER) / ls);
        // Centers the text inside those units. A 6 px wide "D" starts at (18 - 6) / 2 = 6, and the
        // 9 px height starts at (18 - 9) / 2 = 4. Clamping at zero stops text wider than the box
        // from moving left.
        int startX = Math.max(0, (rw - rankW) / 2), startY = Math.max(0, (rh - rankH) / 2);
        // The translate and scale are pushed and popped around the rank text only, so the later
        // text and the bar are drawn unscaled.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(sx(RANK_LETTER), sy(RANK_LETTER), 0.0F);
        g.m_280168_().m_85841_(ls, ls, 1.0F);
        g.m_280614_(f_96547_, rankText, startX, startY, COLOR_GOLD, false);
        g.m_280168_().m_85849_();

        // Modifications stat text.
        g.m_280614_(f_96547_, Component.m_237113_("Modifications"), sx(RANK_MODS_TEXT), sy(RANK_MODS_TEXT), COLOR_TEXT, false);
        // Drawn 10 screen pixels below the "Modifications" heading, a fixed offset that does not
        // grow with the scale.
        g.m_280614_(f_96547_, Component.m_237113_(count + " applied").m_130940_(net.minecraft.ChatFormatting.WHITE),
                sx(RANK_MODS_TEXT), sy(RANK_MODS_TEXT) + 10, COLOR_TEXT, false);

        // Next rank hint.
        g.m_280614_(f_96547_, Component.m_237113_("Next: " + nextThreshold(count)).m_130940_(net.minecraft.ChatFormatting.GRAY),
                sx(RANK_NEXT_TEXT), sy(RANK_NEXT_TEXT), COLOR_TEXT_DIM, false);

        // Progress bar: shows progress toward "10 mods = SSS".
        int bx = sx(RANK_BAR), by = sy(RANK_BAR);
        // The bar is a dark fill with one-pixel gold lines at the top and bottom, with the gold
        // progress fill drawn over it.
        int bw = sw(RANK_BAR), bh = sh(RANK_BAR);
        g.m_280509_(bx, by, bx + bw, by + bh, 0xFF111111);
        g.m_280509_(bx, by, bx + bw, by + 1, COLOR_GOLD_DIM);
        g.m_280509_(bx, by + bh - 1, bx + bw, by + bh, COLOR_GOLD_DIM);
        // Ten modifications fill the bar and more are capped at full. With bw = 86 and a count of
        // 4, the fill is (int)(86 * 0.4) = 34 px. A count of zero draws no gold fill.
        int fill = (int) (bw * Math.min(1.0, count / 10.0));
        g.m_280509_(bx, by, bx + fill, by + bh, COLOR_GOLD);

        // Decorative SSS icon stand-in (bold) + XP readout.
        g.m_280614_(f_96547_, Component.m_237113_("SSS").m_130944_(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD),
                sx(RANK_SSS_ICON), sy(RANK_SSS_ICON), COLOR_GOLD, false);

        // With no client player the XP line shows 0 levels instead of failing.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // XP levels are read from the client player field f_91074_, the same field getHeldItem
        // reads the item from.
        int levels = mc.f_91074_ == null ? 0 : mc.f_91074_.f_36078_;
        g.m_280614_(f_96547_, Component.m_237113_("XP: " + levels + " levels"),
                sx(RANK_XP_TEXT), sy(RANK_XP_TEXT), COLOR_TEXT, false);
    }

    /**
     * The cutoffs 1, 3, 5, 7 and 10 are written in here and not read from RankUtil, so they and
     * the bar's divisor of 10 have to be kept in step with rankFor by hand. Example: a count of 6
     * shows "S at 7".
     */
    private static String nextThreshold(int count) {
        if (count >= 10) return "max (SSS)";
        if (count >= 7)  return "SSS at 10";
        if (count >= 5)  return "S at 7";
        if (count >= 3)  return "A at 5";
        if (count >= 1)  return "C at 3";
        return "D at 1";
    }

    /**
     * Lists the values stored under ItemAttrMod: compact stars first, then the four attributes in
     * a fixed order, then the hold, armor and hit effect lists, each starting where the one before
     * it ended.
     */
    private void renderItemInfoBlock(GuiGraphics g, ItemStack stack) {
        int x = sx(ITEMINFO_BLOCK), y = sy(ITEMINFO_BLOCK);
        int bottom = y + sh(ITEMINFO_BLOCK);
        if (stack.m_41619_()) {
            g.m_280614_(f_96547_, Component.m_237113_("(no item held)").m_130940_(net.minecraft.ChatFormatting.GRAY),
                    x, y, COLOR_TEXT_DIM, false);
            return;
        }
        // Tag type 10 means a compound. Without an ItemAttrMod compound the block shows one line
        // and stops, even if the item has stars or cores.
        CompoundTag modData = null;
        if (stack.m_41782_() && stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
            modData = stack.m_41783_().m_128469_("ItemAttrMod");
        } else {
            g.m_280614_(f_96547_, Component.m_237113_("No modifications yet."), x, y, COLOR_TEXT_DIM, false);
            return;
        }

        int line = 9;
        int yy = y;
        // The star count and its multiplier are read once and used for every attribute line. At
        // zero stars the effective values are left out.
        int compStars = com.brimeren.mod.CompactingUtil.getStars(stack);
        // The multiplier comes from CompactingUtil. Example: if 2 stars gave 1.5, a stored damage
        // of 4 would show "damage: 4 (eff. 6)".
        double compMul = com.brimeren.mod.CompactingUtil.multiplierFor(compStars);
        if (compStars > 0) {
            g.m_280614_(f_96547_, Component.m_237113_("compact: " + compStars + "/5 (" + fmt(compMul) + "x)").m_130940_(net.minecraft.ChatFormatting.LIGHT_PURPLE),
                    x, yy, COLOR_TEXT, false);
            yy += line;
        }
        // Each attribute line appears only if its key exists. These four lines do not check the
        // bottom, only the effect sections below do.
        if (modData.m_128441_("Damage")) {
            double d = modData.m_128459_("Damage");
            g.m_280614_(f_96547_, Component.m_237113_("damage: " + fmt(d) + (compStars > 0 ? " (eff. " + fmt(d * compMul) + ")" : "")),
                    x, yy, COLOR_TEXT, false);
            yy += line;
        }
        if (modData.m_128441_("Speed")) {
            double d = modData.m_128459_("Speed");
            g.m_280614_(f_96547_, Component.m_237113_("speed: " + fmt(d) + (compStars > 0 ? " (eff. " + fmt(d * compMul) + ")" : "")),
                    x, yy, COLOR_TEXT, false);
            yy += line;
        }
        if (modData.m_128441_("Range")) {
            double d = modData.m_128459_("Range");
            g.m_280614_(f_96547_, Component.m_237113_("range: " + fmt(d) + (compStars > 0 ? " (eff. " + fmt(d * compMul) + ")" : "")),
                    x, yy, COLOR_TEXT, false);
            yy += line;
        }
        if (modData.m_128441_("Armor")) {
            double d = modData.m_128459_("Armor");
            g.m_280614_(f_96547_, Component.m_237113_("armor: " + fmt(d) + (compStars > 0 ? " (eff. " + fmt(d * compMul) + ")" : "")),
                    x, yy, COLOR_TEXT, false);
            yy += line;
        }

        // The running y passes through each section in turn, so a long hold list can push the
        // armor and hit lists past the bottom and hide them.
        yy = renderEffectSection(g, modData, "HoldEffects", "hold:", x, yy, bottom);
        yy = renderEffectSection(g, modData, "ArmorEffects", "armor fx:", x, yy, bottom);
        renderHitEffectSection(g, modData, x, yy, bottom);
    }

    /**
     * Returns the y where the next section should start, or the y it was given if the key is
     * missing, is not a list (type 9), is empty, or the area is already full.
     */
    private int renderEffectSection(GuiGraphics g, CompoundTag modData, String key, String label, int x, int y, int bottom) {
        // 9 = list tag, 10 = compound tag
        if (!modData.m_128425_(key, 9)) return y;
        // Entries are read as compounds (type 10). The entry's Effect id is shown without its
        // namespace, and the Amplifier is shown plus one.
        ListTag list = modData.m_128437_(key, 10);
        // A present but empty list draws nothing at all, not even the heading.
        if (list.isEmpty() || y >= bottom) return y;
        g.m_280614_(f_96547_, Component.m_237113_(label).m_130940_(net.minecraft.ChatFormatting.GOLD),
                x, y, COLOR_GOLD, false);
        y += 9;
        for (int i = 0; i < list.size() && y < bottom; i++) {
            CompoundTag entry = list.m_128728_(i);
            String effId = entry.m_128461_("Effect");
            int amp = entry.m_128451_("Amplifier");
            // Amplifier 0 shows as level 1. For example "minecraft:speed" with amplifier 1 becomes
            // "  speed 2".
            String line = "  " + shortName(effId) + " " + (amp + 1);
            g.m_280614_(f_96547_, Component.m_237113_(line), x, y, COLOR_TEXT_DIM, false);
            y += 9;
        }
        return y;
    }

    /**
     * Works like renderEffectSection but also shows a duration, and returns nothing because it is
     * always the last section.
     */
    private void renderHitEffectSection(GuiGraphics g, CompoundTag modData, int x, int y, int bottom) {
        // The bottom is checked before the list is read, which is the reverse of the order in
        // renderEffectSection, but the result is the same.
        if (!modData.m_128425_("HitEffects", 9) || y >= bottom) return;
        ListTag list = modData.m_128437_("HitEffects", 10);
        if (list.isEmpty()) return;
        g.m_280614_(f_96547_, Component.m_237113_("hit:").m_130940_(net.minecraft.ChatFormatting.GOLD),
                x, y, COLOR_GOLD, false);
        y += 9;
        for (int i = 0; i < list.size() && y < bottom; i++) {
            CompoundTag entry = list.m_128728_(i);
            String effId = entry.m_128461_("Effect");
            int amp = entry.m_128451_("Amplifier");
            // A missing Duration counts as 240 ticks, which shows as "(12s)".
            int dur = entry.m_128441_("Duration") ? entry.m_128451_("Duration") : 240;
            // Integer division by 20 ticks per second drops the remainder, so 250 ticks shows as
            // 12s and anything under 20 ticks shows as 0s.
            String line = "  " + shortName(effId) + " " + (amp + 1) + " (" + (dur / 20) + "s)";
            g.m_280614_(f_96547_, Component.m_237113_(line), x, y, COLOR_TEXT_DIM, false);
            y += 9;
        }
    }

    /**
     * Draws the held item's icon scaled to its box and its hover name centered above it. Nothing
     * is drawn for an empty hand.
     */
    private void renderCenterItem(GuiGraphics g, ItemStack stack) {
        if (stack.m_41619_()) return;

        int ix = sx(CENTER_ICON), iy = sy(CENTER_ICON);
        // Only the width is used, so the icon is scaled the same in both directions, on the
        // assumption that the box is square.
        int iconPx = sw(CENTER_ICON);
        String weapon = readWeaponCore(stack);
        String armor = ArmorCoreUtil.readArmorCore(stack);
        // A name turns red when the weapon core is celestial, primordial or godfather, or when the
        // armor core is zenith or omniframe. Any other name is gold.
        boolean rareWeapon = weapon.equals("celestial")
                          || weapon.equals("primordial")
                          || weapon.equals("godfather");
        boolean rareArmor  = armor.equals("zenith")
                          || armor.equals("omniframe");

        // Render the item using vanilla GuiGraphics helper.
        float is = iconPx / 16.0F;
        // Item icons are drawn at a base of 16 px. An 18 px box at scale 1.345 becomes 24 px, so
        // the scale is 24/16 = 1.5. The transform is pushed and popped around the icon only.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(ix, iy, 0.0F);
        g.m_280168_().m_85841_(is, is, 1.0F);
        g.m_280480_(stack, 0, 0);
        g.m_280168_().m_85849_();

        // Item name, tinted red for rare cores.
        MutableComponent name = stack.m_41786_().m_6881_()
                .m_130940_((rareWeapon || rareArmor)
                            ? net.minecraft.ChatFormatting.RED
                            : net.minecraft.ChatFormatting.GOLD);
        // The name is built from a copy of the hover name, so restyling it does not change the
        // stack's own component.
        int nx = sx(CENTER_NAME), ny = sy(CENTER_NAME);
        int nw = sw(CENTER_NAME);
        // Center the name within its box.
        int textW = f_96547_.m_92852_(name);
        // A name wider than the box starts at the box's left edge and runs past it on the right,
        // because the offset is clamped at zero.
        int startNX = nx + Math.max(0, (nw - textW) / 2);
        g.m_280614_(f_96547_, name, startNX, ny, COLOR_GOLD, false);
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * The attribute buttons share this one input screen, which takes the packet action to send and
     * the word to display.
     */
    private void openInputForAttribute(ModifyItemPacket.Action action, String label) {
        Minecraft.m_91087_().m_91152_(new ValueInputScreen(this, action, label));
    }

    // ----- shared static helpers (for other screens) -----

    public static ItemStack getHeldItem() {
        // With no client player this returns the empty stack f_41583_, so the empty checks used
        // throughout treat "no player" the same as an empty hand.
        return Minecraft.m_91087_().f_91074_ == null
                ? ItemStack.f_41583_ : Minecraft.m_91087_().f_91074_.m_21205_();
    }

    /**
     * Passes straight through to CombatHandler, so this screen and the sub-screens read the weapon
     * core the same way the combat code does.
     */
    public static String readWeaponCore(ItemStack stack) {
        return CombatHandler.readWeaponCoreFrom(stack);
    }

    /**
     * Sends the packet to the server over Network.CHANNEL, the route the sub-screens use to apply
     * changes.
     */
    public static void sendModification(ModifyItemPacket packet) {
        Network.CHANNEL.sendToServer(packet);
    }

    public static String fmt(double d) {
        // Whole numbers print without ".0", so 4.0 shows as "4" while 2.5 stays "2.5". Infinity is
        // excluded because casting it to long would turn it into a huge finite number. NaN fails
        // the equality test and prints as "NaN".
        return d == Math.floor(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static String shortName(String effectId) {
        // Cuts at the first colon only, so "minecraft:speed" becomes "speed", and an id with no
        // colon is returned unchanged.
        int colon = effectId.indexOf(':');
        return colon < 0 ? effectId : effectId.substring(colon + 1);
    }
}
