// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

/** Plain world state: block states per position, block entities, entities, time, weather, biomes. */
public abstract class Level {
    /** OVERWORLD, NETHER, END */
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    protected final ResourceKey<Level> dimension;
    protected final int minY, height;
    /** Non-air block states by column (x,z) then y. */
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<Long, ResourceKey<Biome>> biomes = new HashMap<>();
    public ResourceKey<Biome> defaultBiome;
    public long gameTime, dayTime;
    protected boolean raining, thundering;
    protected int rainTime, thunderTime, clearTime;
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, ResourceKey<Biome> defaultBiome, int minY, int height) {
        this.dimension = dimension; this.f_46443_ = clientSide; this.defaultBiome = defaultBiome; this.minY = minY; this.height = height;
    }

    public static ResourceKey<Level> key(String path) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path)); }
    private static long col(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return gameTime; }
    public boolean m_46471_() { return raining; }
    public int m_141937_() { return minY; }
    public int m_151558_() { return minY + height; }
    public boolean m_46805_(BlockPos pos) { return true; }
    /** hasChunkAt: every chunk of this world stays loaded */
    public boolean m_46749_(BlockPos pos) { return true; }
    public MinecraftServer m_7654_() { return null; }
    public RegistryAccess m_9598_() { return RegistryAccess.EMPTY; }
    public DamageSources m_269111_() { if (damageSources == null) damageSources = new DamageSources(); return damageSources; }
    public RecipeManager m_7465_() { return m_7654_() == null ? null : m_7654_().m_129894_(); }

    // ---- blocks ----
    public BlockState m_8055_(BlockPos pos) {
        TreeMap<Integer, BlockState> c = columns.get(col(pos.m_123341_(), pos.m_123343_()));
        BlockState s = c == null ? null : c.get(pos.m_123342_());
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** setBlock: stores the state, runs the old block's onRemove, creates the new block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: there are no neighbour updates and no onPlace for the new block,
        // which Minecraft's setBlock runs; only the old block's onRemove is called.
        int y = pos.m_123342_();
        if (y < minY || y >= minY + height) return false;
        BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
        BlockState old = m_8055_(p);
        if (old == state) return false;
        long k = col(p.m_123341_(), p.m_123343_());
        if (state.m_60795_()) { TreeMap<Integer, BlockState> c = columns.get(k); if (c != null) c.remove(y); }
        else columns.computeIfAbsent(k, x -> new TreeMap<>()).put(y, state);
        old.m_60734_().m_6810_(old, this, p, state, false);
        if (state.m_60734_() instanceof EntityBlock eb && !blockEntities.containsKey(p)) {
            BlockEntity be = eb.m_142194_(p, state);
            if (be != null) m_151523_(be);
        }
        return true;
    }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** destroyBlock: replaces the block with air (or its fluid) and drops what its loot table <ns>:blocks/<path> gives. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Drops spawn at the block centre from its loot table with no origin, block state or tool
        // given, which Minecraft's block drops supply.
        if (drop && this instanceof net.minecraft.server.level.ServerLevel server) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.m_60734_());
            LootTable table = server.m_7654_().m_278653_().m_278676_(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
            for (ItemStack stack : table.m_287195_(new LootParams.Builder(server).m_287235_(LootContextParamSets.BLOCK)))
                m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
        }
        // Always leaves air; Minecraft puts the block's fluid in its place, so a waterlogged block
        // becomes water there.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())); }
    public void m_151523_(BlockEntity be) {
        BlockPos p = be.m_58899_();
        BlockEntity old = blockEntities.put(p, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
    }
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        if (be != null) be.m_7651_();
    }
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> c = columns.get(col(x, z));
        if (c != null) for (Integer y : c.descendingKeySet()) {
            BlockState s = c.get(y);
            boolean counts = type == Heightmap.Types.MOTION_BLOCKING || type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES
                    ? s.m_60734_().hasCollision || !s.m_60819_().m_76178_() : !s.m_60795_();
            if (counts) return y + 1;
        }
        return minY;
    }

    // ---- biomes ----
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Biomes are kept per x,z column, so y never matters; Minecraft stores them in 4×4×4
        // cells.
        ResourceKey<Biome> k = biomes.getOrDefault(col(pos.m_123341_(), pos.m_123343_()), defaultBiome);
        Biome b = Biomes.get(k);
        return new Holder<Biome>() {
            public Biome m_203334_() { return b; }
            public boolean m_203565_(ResourceKey<Biome> key) { return k.equals(key); }
        };
    }
    /** Sets the biome of the column at pos. */
    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) { biomes.put(col(pos.m_123341_(), pos.m_123343_()), biome); }

    // ---- entities ----
    /** addFreshEntity: posts EntityJoinLevelEvent (cancelable), then adds. */
    public boolean m_7967_(Entity e) {
        if (entities.contains(e)) return false;
        if (e.m_9236_() != this) e.m_284127_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        entities.add(e);
        seen(e, true);
        return true;
    }
    /** Drops the entity from this level and posts EntityLeaveLevelEvent. */
    public void removeEntity(Entity e) {
        if (entities.remove(e)) {
            seen(e, false);
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
        }
    }
    /** start/stopSeenByPlayer between e and every other entity of the level, when one side is a ServerPlayer. */
    private void seen(Entity e, boolean start) {
        // Each player sees every entity at once, whatever the distance; Minecraft tracks an entity
        // for a player only within its type's tracking range.
        for (Entity o : new ArrayList<>(entities)) {
            if (o == e) continue;
            if (e instanceof ServerPlayer sp) { if (start) o.m_6457_(sp); else o.m_6452_(sp); }
            if (o instanceof ServerPlayer sp) { if (start) e.m_6457_(sp); else e.m_6452_(sp); }
        }
    }
    protected List<Entity> live() { List<Entity> out = new ArrayList<>(); for (Entity e : entities) if (!e.m_213877_()) out.add(e); return out; }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : live()) if (cls.isInstance(e) && box.m_82381_(e.m_20191_()) && (filter == null || filter.test(cls.cast(e)))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, null); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = m_6443_(Entity.class, box, filter);
        out.remove(except);
        return out;
    }
    public Entity m_6815_(int id) { for (Entity e : live()) if (e.m_19879_() == id) return e; return null; }
    public List<? extends Player> m_6907_() { List<Player> out = new ArrayList<>(); for (Entity e : live()) if (e instanceof Player p) out.add(p); return out; }
    public Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; }
    /**
     * Spectators are not skipped here, unlike Minecraft's nearest-player search, which leaves them
     * out.
     */
    public Player m_45930_(Entity from, double range) {
        Player best = null; double bestD = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            double d = p.m_20280_(from);
            if ((range < 0 || d < range * range) && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }

    // ---- explosions, rays ----
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion ex = new Explosion(this, source, x, y, z, radius, fire, interaction);
        // Only Start is posted; Forge's Detonate event and the sounds, particles and block
        // breaking of Minecraft's explosions are absent.
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, ex))) return ex;
        ex.explode();
        return ex;
    }
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    /** clip: walks the ray in small steps and stops at the first block the context counts. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to, d = to.m_82546_(from);
        double len = d.m_82553_();
        // Samples the ray every 0.05 blocks instead of walking each voxel exactly, so the hit
        // point is the first sample inside the block rather than its surface, and a corner thinner
        // than a step can be missed.
        int steps = Math.max(1, (int) Math.ceil(len / 0.05));
        BlockPos prev = BlockPos.m_274446_(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_(i / (double) steps));
            BlockPos bp = BlockPos.m_274446_(p);
            BlockState s = m_8055_(bp);
            boolean hit = s.m_60734_().hasCollision && !s.m_60795_() || ctx.fluid != ClipContext.Fluid.NONE && !s.m_60819_().m_76178_();
            if (hit) {
                int dx = prev.m_123341_() - bp.m_123341_(), dy = prev.m_123342_() - bp.m_123342_(), dz = prev.m_123343_() - bp.m_123343_();
                Direction face = dy > 0 ? Direction.UP : dy < 0 ? Direction.DOWN : dx > 0 ? Direction.EAST : dx < 0 ? Direction.WEST : dz > 0 ? Direction.SOUTH : dz < 0 ? Direction.NORTH : Direction.UP;
                return new BlockHitResult(p, face, bp, false);
            }
            prev = bp;
        }
        // A miss always reports UP; Minecraft gives the direction nearest to the ray reversed.
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }

    // ---- effects without a simulation here ----
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /**
     * These do nothing here; in Minecraft they play sounds, add particles and send level and
     * entity events.
     */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_46796_(int type, BlockPos pos, int data) {}
    public void m_7605_(Entity entity, byte event) {}
}
