// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Minecraft, the one client of this process.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.*;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The client player: the same ServerPlayer object the server uses (set by the host or a test). */
    public ServerPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final Window window = new Window(427, 240);
    public final Set<Integer> heldKeys = new HashSet<>();
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new LinkedHashMap<>();
    public final Map<ParticleType<?>, ParticleProvider<?>> particleProviders = new LinkedHashMap<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    /** Host: the client now plays as this player (null: no player, no level). */
    public void setPlayer(ServerPlayer player) {
        f_91074_ = player;
        f_91073_ = player == null ? null : new ClientLevel();
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6574_(this, window.m_85445_(), window.m_85446_());
    }

    /** Host: fires the client registration events on the mod bus (key mappings, renderers, particle providers). */
    public void registerClient(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(f_91066_));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterParticleProvidersEvent());
    }

    /** Host: one client tick (ClientTickEvent START, screen tick, END). */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: one frame: the HUD overlays (Pre/Post events) then the open screen. Returns what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, g, 0F, o.type())))
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, g, 0F, o.type()));
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0F);
        return g;
    }

    /** Host: a key goes down. With a screen open it goes to the screen, else it presses the mappings bound to it. */
    public void keyDown(int key) {
        heldKeys.add(key);
        if (f_91080_ != null) { f_91080_.m_7933_(key, 0, 0); return; }
        for (KeyMapping k : f_91066_.keyMappings) if (k.key == key) k.press();
    }

    public void keyUp(int key) {
        heldKeys.remove(key);
        for (KeyMapping k : f_91066_.keyMappings) if (k.key == key) k.release();
    }

    /** Host: a left (attack) or right (use) click in the world. Returns true if a handler cancelled it. */
    public boolean click(boolean attack) {
        if (f_91080_ != null) return false;
        return MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(attack ? 0 : 1, attack ? f_91066_.keyAttack : f_91066_.keyUse));
    }

    public boolean isKeyDown(int key) { return heldKeys.contains(key); }

    /** Host: renders one frame of an entity with its registered renderer; false if none is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean renderEntity(Entity entity, com.mojang.blaze3d.vertex.PoseStack pose) {
        EntityRenderer r = entityRenderers.get(entity.m_6095_());
        if (r == null) return false;
        r.m_7392_(entity, 0F, 0F, pose, t -> com.mojang.blaze3d.vertex.VertexConsumer.NONE, 15728880);
        return true;
    }

    /** Host: a particle arriving on the client is made by its registered provider (null if none). */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(ParticleType<?> type, T options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<T> p = (ParticleProvider<T>) particleProviders.get(type);
        return p == null ? null : p.m_6966_(options, f_91073_, x, y, z, dx, dy, dz);
    }
}
