// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Entity.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED }

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    /** tickCount */
    public int f_19797_;
    /** fallDistance */
    public float f_19789_;
    /** hasImpulse */
    public boolean f_19812_;
    /** hurtMarked: the motion is sent to the client on the next tick */
    public boolean f_19864_;
    /** invulnerableTime */
    public int f_19802_;
    private boolean onGround = true;
    private int remainingFireTicks;
    private boolean shiftKeyDown;
    @Nullable private RemovalReason removalReason;
    @Nullable private CompoundTag persistentData;
    private Pose pose = Pose.STANDING;
    private final Set<String> tags = new HashSet<>();
    /** Forge's capture of spawnAtLocation drops while death loot is collected. */
    @Nullable protected Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    // ---- identity ----
    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** level */
    public Level m_9236_() { return level; }
    /** setLevel */
    public void m_284127_(Level level) { this.level = level; }
    /** getRandom */
    public RandomSource m_217043_() { return random; }
    /** damageSources */
    public DamageSources m_269291_() { return level.m_269111_(); }

    /** getServer */
    @Nullable
    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // ---- names ----
    /** getName */
    public Component m_7755_() { return m_5677_(); }
    /** getTypeName */
    protected Component m_5677_() { return Component.m_237115_(type.m_20675_()); }
    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }

    // ---- tags, flags ----
    /** isInvulnerableTo: only a removed entity (no entity is made invulnerable here). */
    public boolean m_6673_(DamageSource source) { return isRemoved(); }
    /** getTags */
    public Set<String> m_19880_() { return tags; }
    /** addTag: at most 1024 tags */
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }
    /** setShiftKeyDown */
    public void m_20260_(boolean v) { shiftKeyDown = v; }
    /** isSpectator */
    public boolean m_5833_() { return false; }
    /** setPose */
    public void m_20124_(Pose pose) { this.pose = pose; }
    /** getPersistentData (Forge) */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- permissions / commands ----
    /** getPermissionLevel */
    protected int m_8088_() { return 0; }
    /** hasPermissions */
    public boolean m_20310_(int level) { return m_8088_() >= level; }
    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() { return CommandSourceStack.ofEntity(this, m_8088_()); }
    /** sendSystemMessage (CommandSource): entities other than players drop it. */
    public void m_213846_(Component message) {}

    // ---- position, motion, rotation ----
    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** getX */
    public double m_20185_() { return x; }
    /** getY */
    public double m_20186_() { return y; }
    /** getZ */
    public double m_20189_() { return z; }
    /** getY(scale): y plus a fraction of the height */
    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    /** getEyeHeight */
    public float m_20192_() { return m_6380_(pose, m_6972_(pose)); }
    /** getStandingEyeHeight */
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    /** getEyeY */
    public double m_20188_() { return y + m_20192_(); }
    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    /** setPos */
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }
    /** teleportTo(x, y, z) */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    /** setDeltaMovement */
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    /** push(x, y, z) */
    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); f_19812_ = true; }

    /** getYRot */
    public float m_146908_() { return yRot; }
    /** getXRot */
    public float m_146909_() { return xRot; }
    /** setYRot */
    public void m_146922_(float v) { if (Float.isFinite(v)) yRot = v; }
    /** setXRot */
    public void m_146926_(float v) { if (Float.isFinite(v)) xRot = Math.max(-90.0F, Math.min(90.0F, v % 360.0F)); }
    /** getYHeadRot */
    public float m_6080_() { return 0.0F; }
    /** setYHeadRot */
    public void m_5616_(float v) {}

    /** getViewVector */
    public Vec3 m_20252_(float partialTick) { return m_20171_(xRot, yRot); }
    /** getLookAngle */
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /** calculateViewVector */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double h = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
    }

    /** onGround */
    public boolean m_20096_() { return onGround; }
    /** setOnGround */
    public void m_6853_(boolean v) { onGround = v; }

    // ---- size ----
    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /** getBbWidth */
    public float m_20205_() { return m_6972_(pose).f_20377_; }
    /** getBbHeight */
    public float m_20206_() { return m_6972_(pose).f_20378_; }
    /** getBoundingBox */
    public AABB m_20191_() {
        EntityDimensions d = m_6972_(pose);
        double w = d.f_20377_ / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + d.f_20378_, z + w);
    }

    // ---- distances ----
    /** distanceTo */
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    /** distanceToSqr(Entity) */
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double a = this.x - x, b = this.y - y, c = this.z - z;
        return a * a + b * b + c * c;
    }
    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** closerThan(entity, horizontal, vertical) */
    public boolean m_216992_(Entity e, double horizontal, double vertical) {
        double dx = e.x - x, dy = e.y - y, dz = e.z - z;
        return dx * dx + dz * dz < horizontal * horizontal && dy * dy < vertical * vertical;
    }

    /** playSound: no sound here. */
    public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {}

    // ---- fire, fluids ----
    /** getRemainingFireTicks */
    public int m_20094_() { return remainingFireTicks; }
    /** setRemainingFireTicks */
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    /** clearFire */
    public void m_20095_() { remainingFireTicks = 0; }
    /** fireImmune */
    public boolean m_5825_() { return false; }
    /** isInWater: the block at the feet holds water. */
    public boolean m_20069_() { return m_9236_().m_6425_(m_20183_()) == net.minecraft.world.level.material.FluidState.WATER; }
    /** isInWaterRainOrBubble: in water, or it rains and the biome here gets rain (no sky model: rain reaches everyone). */
    public boolean m_20071_() {
        return m_20069_() || m_9236_().m_46471_()
                && m_9236_().m_204166_(m_20183_()).m_203334_().m_264600_(m_20183_()) == net.minecraft.world.level.biome.Biome.Precipitation.RAIN;
    }
    /** isInLava: the block at the feet holds lava. */
    public boolean m_20077_() { return m_9236_().m_6425_(m_20183_()) == net.minecraft.world.level.material.FluidState.LAVA; }

    // ---- life cycle ----
    /** tick */
    public void m_8119_() { m_6075_(); }

    /** baseTick: tick count, fire countdown */
    public void m_6075_() {
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks -= m_5825_() ? Math.min(4, remainingFireTicks) : 1;
        if (f_19802_ > 0 && !(this instanceof LivingEntity)) f_19802_--;
    }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** isAlive */
    public boolean m_6084_() { return !isRemoved(); }
    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }
    public boolean isRemoved() { return m_213877_(); }
    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
    }
    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /** unsetRemoved (dimension change keeps the same object) */
    protected void m_146912_() { removalReason = null; }

    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) {}
    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {}

    /** spawnAtLocation */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }

    /** spawnAtLocation(stack, yOffset) */
    @Nullable
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        if (captureDrops != null) captureDrops.add(item);
        else level.m_7967_(item);
        return item;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
