package com.brimeren.mod.client;

import com.brimeren.mod.AbsoluteZeroUltimatePacket;
import com.brimeren.mod.AetherBeamChannelPacket;
import com.brimeren.mod.AlmightySwordClickPacket;
import com.brimeren.mod.AlmightySwordUtil;
import com.brimeren.mod.CelestialAbilityPacket;
import com.brimeren.mod.DeathBeamHoldPacket;
import com.brimeren.mod.DeathBeamTogglePacket;
import com.brimeren.mod.DuplicateMainHandPacket;
import com.brimeren.mod.DuplicateTogglePacket;
import com.brimeren.mod.GodsGraspHoldPacket;
import com.brimeren.mod.HellfireAbilityPacket;
import com.brimeren.mod.MeditationTogglePacket;
import com.brimeren.mod.NaturesTroveOpenPacket;
import com.brimeren.mod.Network;
import com.brimeren.mod.OpenMenuRequestPacket;
import com.brimeren.mod.RepelAbilityPacket;
import com.brimeren.mod.SolarRayAbilityPacket;
import com.brimeren.mod.StellarBeamFirePacket;
import com.brimeren.mod.SummitAbilityPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side input handler. Forwards attack/use-item clicks and the mod's
 * ability hotkeys to the server as network packets.
 *
 * Attack clicks always send a {@link StellarBeamFirePacket}. In addition:
 *   - Alt + left-click sends {@link CelestialAbilityPacket} action 2.
 *   - Sneak + left-click sends {@link CelestialAbilityPacket} action 0.
 *   - Sneak + right-click sends {@link CelestialAbilityPacket} action 1.
 *   - Plain left-click with an active Almighty Sword in the main hand sends
 *     an {@link AlmightySwordClickPacket}.
 *
 * Hotkeys are polled once per client tick while no screen is open. The Death
 * Beam, God's Grasp and Aether Beam keys are hold keys: a packet is sent only
 * when their pressed state changes.
 */
@OnlyIn(Dist.CLIENT)
public class ClientInputHandler {

    /**
     * Death Beam presses shorter than this many ticks (15 ticks = 0.75 s) count
     * as a tap and additionally send a {@link DeathBeamTogglePacket}.
     */
    private static final int DEATH_BEAM_TAP_THRESHOLD_TICKS = 15;

    /** Registers this handler on the Forge event bus. */
    public static void register() {
        MinecraftForge.EVENT_BUS.register(new ClientInputHandler());
    }

    /**
     * Intercepts attack/use-item clicks while in-world with no screen open and
     * sends the matching ability packets.
     */
    @SubscribeEvent
    public void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Skips the click when f_91074_ is null or f_91080_ is set. Every later use of f_91074_ in
        // this method relies on this check and does no null check of its own.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        boolean sneaking = mc.f_91074_.m_6144_();
        boolean alt = Screen.m_96639_();

        if (event.isAttack()) {
            // Sent for every attack click, apart from the chain below. An Alt or sneak left-click
            // therefore sends two packets: this one and a CelestialAbilityPacket.
            Network.CHANNEL.sendToServer(new StellarBeamFirePacket());
        }

        // Only the first matching branch fires. Alt beats sneak on a left-click. The sword packet
        // goes out only for a left-click with neither Alt nor sneak held.
        if (event.isAttack() && alt) {
            // Alt + left-click.
            Network.CHANNEL.sendToServer(new CelestialAbilityPacket(2));
        } else if (event.isAttack() && sneaking) {
            // Sneak + left-click.
            Network.CHANNEL.sendToServer(new CelestialAbilityPacket(0));
        } else if (event.isUseItem() && sneaking) {
            // Sneak + right-click.
            Network.CHANNEL.sendToServer(new CelestialAbilityPacket(1));
        } else if (event.isAttack() && AlmightySwordUtil.isActive(mc.f_91074_.m_21205_())) {
            // Plain left-click while wielding an active Almighty Sword.
            Network.CHANNEL.sendToServer(new AlmightySwordClickPacket());
        }
    }

    /**
     * Polls the ability hotkeys at the end of each client tick and sends the
     * matching packets. All keys are ignored while a screen is open so typing
     * in a GUI does not trigger abilities.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // The tick event fires in both START and END phases. Returning on anything but END keeps
        // the polling to once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // This return also skips the hold-key edge checks below. A hold key released while a
        // screen is open is seen as a release on the first tick after the screen closes.
        if (mc.f_91080_ != null) return;
        // The loop runs until m_90859_ returns false, so it can send more than one packet in a
        // single tick.
        while (ClientModEvents.REPEL_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new RepelAbilityPacket());
        }
        while (ClientModEvents.MENU_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new OpenMenuRequestPacket());
        }
        while (ClientModEvents.SUMMIT_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new SummitAbilityPacket());
        }
        while (ClientModEvents.HELLFIRE_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new HellfireAbilityPacket());
        }
        while (ClientModEvents.ABSOLUTE_ZERO_ULTIMATE_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new AbsoluteZeroUltimatePacket());
        }
        while (ClientModEvents.SOLAR_RAY_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new SolarRayAbilityPacket());
        }
        while (ClientModEvents.MEDITATION_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new MeditationTogglePacket());
        }
        while (ClientModEvents.NATURES_TROVE_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new NaturesTroveOpenPacket());
        }
        while (ClientModEvents.DUPLICATE_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new DuplicateTogglePacket());
        }
        while (ClientModEvents.DUPLICATE_MAIN_HAND_KEY.m_90859_()) {
            Network.CHANNEL.sendToServer(new DuplicateMainHandPacket());
        }
        // Death Beam hold/release: the key only counts as down while an active
        // Almighty Sword is in the main hand. A packet is sent only when the
        // state flips; a release shorter than the tap threshold also sends a
        // toggle packet.
        boolean deathBeamDown = ClientModEvents.DEATH_BEAM_KEY.m_90857_()
                && mc.f_91074_ != null
                && AlmightySwordUtil.isActive(mc.f_91074_.m_21205_());
        // The stored state is updated before anything is sent. The next tick with the same value
        // then sends nothing.
        if (deathBeamDown != deathBeamHeldLastTick) {
            deathBeamHeldLastTick = deathBeamDown;
            // The fallback of 0 can only apply on a release edge. With f_91074_ null,
            // deathBeamDown is always false.
            long now = mc.f_91074_ != null ? mc.f_91074_.f_19797_ : 0L;
            if (deathBeamDown) {
                deathBeamPressStartTick = now;
            } else {
                // Release edge: pressStartTick < 0 means no press edge was seen,
                // which is treated as a long hold.
                long heldTicks = (deathBeamPressStartTick < 0) ? Long.MAX_VALUE : now - deathBeamPressStartTick;
                // Example: press at tick 100, release at tick 110 gives 10 < 15, so a toggle is
                // sent. Release at tick 115 gives 15, so no toggle.
                if (heldTicks < DEATH_BEAM_TAP_THRESHOLD_TICKS) {
                    Network.CHANNEL.sendToServer(new DeathBeamTogglePacket());
                }
            }
            // Sent on both edges, after any toggle. On a tap the server receives the toggle first,
            // then hold(false).
            Network.CHANNEL.sendToServer(new DeathBeamHoldPacket(deathBeamDown));
        }
        // God's Grasp hold-to-cast: same edge detection, gated on an active
        // Almighty Sword in the main hand.
        boolean godsGraspDown = ClientModEvents.GODS_GRASP_KEY.m_90857_()
                && mc.f_91074_ != null
                && AlmightySwordUtil.isActive(mc.f_91074_.m_21205_());
        // Swapping the active sword out of the main hand while the key is held counts as a release
        // and sends hold(false).
        if (godsGraspDown != godsGraspHeldLastTick) {
            godsGraspHeldLastTick = godsGraspDown;
            Network.CHANNEL.sendToServer(new GodsGraspHoldPacket(godsGraspDown));
        }
        // Aether Beam channel: send a packet only when the key state flips.
        boolean aetherBeamHeld = ClientModEvents.AETHER_BEAM_KEY.m_90857_();
        // Unlike the two keys above, this one is not gated on the held item.
        if (aetherBeamHeld != aetherBeamHeldLastTick) {
            aetherBeamHeldLastTick = aetherBeamHeld;
            Network.CHANNEL.sendToServer(new AetherBeamChannelPacket(aetherBeamHeld));
        }
    }

    /**
     * Last-observed Aether Beam key state. It starts false, so the first packet ever sent for this
     * key is a press.
     */
    private boolean aetherBeamHeldLastTick = false;
    /** Last-observed Death Beam key state for hold-vs-tap classification. */
    private boolean deathBeamHeldLastTick = false;
    /** Tick value (player tick count) when the current Death Beam press was first observed. */
    private long deathBeamPressStartTick = -1L;
    /** Last-observed God's Grasp key state. */
    private boolean godsGraspHeldLastTick = false;
}
