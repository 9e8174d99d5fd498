// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ServerLevel.
package net.minecraft.server.level;

import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

/** A server level: the world state of Level plus the tick, weather, particles count and saved data. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /** Particles sent through sendParticles (counted, never simulated). */
    public int particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> key, ResourceKey<Biome> biome, int minY, int height, File dataDir) {
        super(key, false, biome, minY, height);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /**
     * Only adds count to particlesSent and returns count. The game sends a packet to each nearby
     * player and returns how many players got it.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent += count;
        return count;
    }

    /** setWeatherParameters */
    public void m_8606_(int clear, int weather, boolean rain, boolean thunder) {
        clearTime = clear; rainTime = weather; thunderTime = weather; raining = rain; thundering = thunder;
    }
    public void m_8615_(long time) { dayTime = time; }

    public Entity m_8791_(UUID id) { for (Entity e : live()) if (e.m_20148_().equals(id)) return e; return null; }
    public Iterable<Entity> m_8583_() { return live(); }
    @Override public List<ServerPlayer> m_6907_() { List<ServerPlayer> out = new ArrayList<>(); for (Entity e : live()) if (e instanceof ServerPlayer p) out.add(p); return out; }
    /** addDuringTeleport: adds an entity (or player) moving in from another level. */
    public void m_143334_(Entity e) { m_7967_(e); }

    /** tick: weather, entities (each one's own tick), removal of removed entities, block entity tickers. */
    public void m_8793_(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, haveTime));
        // Weather only counts down and then ends here. The game picks new random durations and
        // toggles rain and thunder when a timer runs out.
        if (clearTime > 0) clearTime--;
        else {
            if (raining && rainTime > 0 && --rainTime == 0) raining = false;
            if (thundering && thunderTime > 0 && --thunderTime == 0) thundering = false;
        }
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_() && entities.contains(e)) e.m_8119_();
        // Removed entities leave (living ones remove themselves 20 ticks after death, through their own tick).
        for (Entity e : new ArrayList<>(entities)) if (e.m_213877_()) removeEntity(e);
        for (BlockEntity be : new ArrayList<>(blockEntities())) tickBlockEntity(be);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, haveTime));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        if (be.m_58901_()) return;
        BlockState state = m_8055_(be.m_58899_());
        if (!(state.m_60734_() instanceof EntityBlock eb)) return;
        BlockEntityTicker ticker = eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
    }

    @Override public String toString() { return "ServerLevel[" + dimension.m_135782_() + "]"; }
}
