package com.brimeren.mod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared machinery for the star compactors. Holds inventory, input recipe logic,
 * and the auto-pull/push group storage; delegates menu construction to subclasses.
 */
public abstract class AbstractCompactorBlockEntity extends BlockEntity implements WorldlyContainer {
    public static final int INPUT_START = 0;
    /** Number of storage slots. */
    public static final int STORAGE_SIZE = 66;
    /** How often (in ticks) to run the full auto-feed/drain cycle. */
    private static final int RESCAN_INTERVAL_TICKS = 20;
    /**
     * How long a held-back output (one whose stars match the extraction mode's target)
     * waits in the output slot for extraction before it is moved to the storage grid.
     */
    private static final int HELD_OUTPUT_RETRACT_TICKS = 40;

    /** Fixed input slots. Chosen at construction time by the subclass. */
    private final int inputSize;
    private final int outputSlot;
    private final int storageStart;
    private final int totalSlots;
    private final int[] allSlots;

    private final int ticksPerCycle;
    private NonNullList<ItemStack> items;
    private int ticksUntilNextCycle;
    private int heldOutputTicks;
    private CompactorExtractionMode extractionMode = CompactorExtractionMode.FIVE_STAR;
    /** Groups (1 representative copy each) that this machine refuses to accept as inputs.
     *  Populated when a group can never reach the compaction threshold. Cleared per-group
     *  when a matching storage group can reach the threshold again. */
    private final List<ItemStack> blacklistedGroups = new ArrayList<>();

    /**
     * Index 0 is the remaining ticks, 1 is the cycle length and 2 is the sacrifices per
     * compaction. Only index 0 can be written.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            if (index == 0) return ticksUntilNextCycle;
            if (index == 1) return ticksPerCycle;
            if (index == 2) return getSacrificesRequired();
            return 0;
        }

        @Override
        public void m_8050_(int index, int value) {
            if (index == 0) ticksUntilNextCycle = value;
        }

        @Override
        public int m_6499_() { return 3; }
    };

    protected AbstractCompactorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int ticksPerCycle, int inputSize) {
        super(type, pos, state);
        this.ticksPerCycle = ticksPerCycle;
        this.ticksUntilNextCycle = ticksPerCycle;
        this.inputSize = inputSize;
        // The layout is the input slots, then the output slot, then storage. For example, with
        // inputSize 5 the output slot is 5, storage is slots 6 to 71, and totalSlots is 72.
        this.outputSlot = inputSize;
        this.storageStart = outputSlot + 1;
        this.totalSlots = storageStart + STORAGE_SIZE;
        this.items = NonNullList.m_122780_(totalSlots, ItemStack.f_41583_);
        this.allSlots = buildAllSlotsArray(totalSlots);
    }

    private static int[] buildAllSlotsArray(int totalSlots) {
        int[] slots = new int[totalSlots];
        for (int i = 0; i < totalSlots; i++) slots[i] = i;
        return slots;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractCompactorBlockEntity blockEntity) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        blockEntity.ticksUntilNextCycle--;
        // Using <= rather than == also restarts the countdown if the synced or loaded value is
        // already zero or negative.
        if (blockEntity.ticksUntilNextCycle <= 0) {
            blockEntity.ticksUntilNextCycle = blockEntity.ticksPerCycle;
            blockEntity.tryCompactOnce(serverLevel, pos);
        }
        blockEntity.tickHeldOutput();
        // Auto-feed from storage (including the stuck-input check) and drain output to storage every N ticks
        if (level.m_46467_() % RESCAN_INTERVAL_TICKS == 0) {
            blockEntity.autoFeedInput();
            blockEntity.drainOutputToStorage();
        }
    }

    // --- Auto-feed logic ---

    /**
     * Ensure the machine input is always "refilled" from storage.
     *
     *   - If the machine is empty: pick the best storage group and fill.
     *   - If the machine already has items and storage has a strictly better group,
     *     evict the machine's current items back to storage, then refill with the
     *     better group.
     */
    private void autoFeedInput() {
        // Inspect what is currently in the machine input (if any)
        ItemStack machine = firstInputStack();

        ItemStack best = pickBestStorageGroup();

        // If the machine is populated and storage has a better group, evict input so we can SWAP
        if (!machine.m_41619_() && !best.m_41619_()) {
            int machineStars = CompactingUtil.getStars(machine);
            int bestStars = CompactingUtil.getStars(best);
            // Only a strictly higher star count triggers a swap. Equal stars keep the current
            // input, so the machine does not churn between groups of the same tier.
            if (bestStars > machineStars) {
                evictInputToStorage();
                // Leftovers that storage could not take keep defining the machine group.
                machine = firstInputStack();
            }
        }

        if (machine.m_41619_()) {
            machine = best;
            if (machine.m_41619_()) return; // empty storage, nothing to do
        }

        // Keep one item per input slot; move the excess to storage
        for (int i = INPUT_START; i < INPUT_START + inputSize; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            if (stack.m_41613_() > 1) {
                ItemStack excess = stack.m_41620_(stack.m_41613_() - 1);
                insertIntoStorage(excess);
                // If storage could not take all of the excess, the leftover is added back so that
                // no items are lost.
                if (!excess.m_41619_()) stack.m_41769_(excess.m_41613_());
            }
        }
        // Pull matching items from storage into empty slots
        for (int i = INPUT_START; i < INPUT_START + inputSize; i++) {
            if (!items.get(i).m_41619_()) continue;
            // Each empty input slot gets one item, and the loop stops at the first slot storage
            // cannot fill.
            ItemStack pulled = takeOneFromStorage(machine);
            if (pulled.m_41619_()) break;
            items.set(i, pulled);
        }
        // This runs after the refill, so the check sees the group that was just pulled together
        // with what is still in storage.
        checkForStuckInput();
        m_6596_();
    }

    /** The first non-empty input slot defines the group currently in the machine; empty if none. */
    private ItemStack firstInputStack() {
        for (int i = INPUT_START; i < INPUT_START + inputSize; i++) {
            if (!items.get(i).m_41619_()) return items.get(i);
        }
        return ItemStack.f_41583_;
    }

    /**
     * If any unique machine-input group can never reach the compaction threshold
     * (even counting its matching storage items), evict it back to storage and
     * blacklist it so it can no longer refill lower slots.
     */
    private void checkForStuckInput() {
        // Each distinct input group is judged on its machine count plus all matching storage
        // items. A group is bounced when even the combined total cannot fill enough slots, or
        // when it already has 5 or more stars and so can never be upgraded.
        for (List<Integer> inputGroup : groupRange(INPUT_START, inputSize)) {
            int machineCount = totalCount(inputGroup);
            ItemStack rep = items.get(inputGroup.get(0));
            int storageCount = totalCountMatching(rep, storageStart, STORAGE_SIZE);
            if (CompactingUtil.getStars(rep) >= 5 || !canEverReachThreshold(machineCount + storageCount)) {
                // Can't compact this group -- bounce to storage and blacklist it
                blacklistGroup(rep);
                evictSlotsToStorage(inputGroup);
            }
        }
    }

    /**
     * Can a group with {@code totalCount} items fill enough input slots for one
     * compaction? Compaction requires sacrifices_required + 1 items.
     */
    private boolean canEverReachThreshold(int totalCount) {
        int required = getSacrificesRequired();
        // Only one item sits in each input slot after auto-feed, so a group can never put more
        // than inputSize items into the machine at once. The clamp makes this true only when
        // totalCount is at least inputSize. For example, with 5 input slots 4 are sacrificed and 5
        // are needed, so a group of 4 can never compact.
        return Math.min(inputSize, totalCount) >= required + 1;
    }

    private boolean isBlacklisted(ItemStack stack) {
        for (ItemStack bl : blacklistedGroups) {
            if (CompactSacrificeUtil.matches(bl, stack)) return true;
        }
        return false;
    }

    private void blacklistGroup(ItemStack stack) {
        if (!isBlacklisted(stack)) {
            blacklistedGroups.add(stack.m_41777_());
        }
    }

    private void unblacklistGroup(ItemStack stack) {
        blacklistedGroups.removeIf(bl -> CompactSacrificeUtil.matches(bl, stack));
    }

    /** Move every machine-input item to storage (used during a group swap). */
    private void evictInputToStorage() {
        List<Integer> inputSlots = new ArrayList<>();
        for (int i = INPUT_START; i < INPUT_START + inputSize; i++) inputSlots.add(i);
        evictSlotsToStorage(inputSlots);
    }

    private void evictSlotsToStorage(List<Integer> slots) {
        for (int slot : slots) {
            ItemStack stack = items.get(slot);
            if (stack.m_41619_()) continue;
            insertIntoStorage(stack);
            if (stack.m_41619_()) {
                items.set(slot, ItemStack.f_41583_);
            }
        }
        m_6596_();
    }

    /** Pull one matching item out of storage. Returns the taken stack (empty if none). */
    private ItemStack takeOneFromStorage(ItemStack filter) {
        for (int i = storageStart; i < storageStart + STORAGE_SIZE; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            if (CompactSacrificeUtil.matches(stack, filter)) {
                ItemStack taken = stack.m_41620_(1);
                if (stack.m_41619_()) items.set(i, ItemStack.f_41583_);
                return taken;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Find the best group in storage (highest stars, first found on a tie).
     * Returns a copy of the group's first stack, or empty.
     * Groups that can never reach the compaction threshold are skipped, as are
     * 5-star groups. Eligible groups are removed from the blacklist.
     */
    private ItemStack pickBestStorageGroup() {
        List<List<Integer>> groups = groupStorage();
        List<Integer> best = null;
        int bestStars = -1;
        for (List<Integer> group : groups) {
            ItemStack rep = items.get(group.get(0));
            int stars = CompactingUtil.getStars(rep);
            // Groups with 5 or more stars are skipped because tryCompactOnce refuses to upgrade
            // them, so feeding them would only jam the input.
            if (stars >= 5) continue;
            int total = totalCount(group);
            if (!canEverReachThreshold(total)) continue;
            // A group that is eligible again is cleared from the blacklist here, even if it does
            // not end up as the best group.
            if (isBlacklisted(rep)) {
                unblacklistGroup(rep);
            }
            // Strict comparison keeps the first group found when stars are tied, which follows the
            // storage slot order.
            if (stars > bestStars) {
                bestStars = stars;
                best = group;
            }
        }
        if (best == null) return ItemStack.f_41583_;
        return items.get(best.get(0)).m_41777_();
    }

    // --- Grouping ---

    private int totalCount(List<Integer> group) {
        int total = 0;
        for (int i : group) total += items.get(i).m_41613_();
        return total;
    }

    /** Count total items matching {@code filter} within slot range {@code [start, start+len)}. */
    private int totalCountMatching(ItemStack filter, int start, int len) {
        int total = 0;
        for (int i = start; i < start + len; i++) {
            ItemStack s = items.get(i);
            if (s.m_41619_()) continue;
            if (CompactSacrificeUtil.matches(s, filter)) total += s.m_41613_();
        }
        return total;
    }

    /** Group the non-empty storage slots by matching key. */
    private List<List<Integer>> groupStorage() {
        return groupRange(storageStart, STORAGE_SIZE);
    }

    /** Group non-empty slots in the given range by matching key. */
    private List<List<Integer>> groupRange(int start, int len) {
        // The first slot of each group is the representative used for matching.
        List<List<Integer>> groups = new ArrayList<>();
        for (int i = start; i < start + len; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            boolean placed = false;
            for (List<Integer> group : groups) {
                ItemStack rep = items.get(group.get(0));
                if (CompactSacrificeUtil.matches(rep, stack)) {
                    group.add(i);
                    placed = true;
                    break;
                }
            }
            if (!placed) {
                List<Integer> g = new ArrayList<>();
                g.add(i);
                groups.add(g);
            }
        }
        return groups;
    }

    // --- Crafting cycle ---

    private void tryCompactOnce(ServerLevel level, BlockPos pos) {
        ItemStack rep = ItemStack.f_41583_;
        int totalInStars = 0;
        for (int i = INPUT_START; i < INPUT_START + inputSize; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            if (rep.m_41619_()) {
                // A copy: the slot's own stack empties while the sacrifices are consumed.
                rep = stack.m_41777_();
            } else if (!CompactSacrificeUtil.matches(rep, stack)) {
                continue; // different group -- leave intact in the machine
            }
            totalInStars += stack.m_41613_();
        }

        // Need an input group and at least sacrifices_required+1 items of identical type.
        int required = getSacrificesRequired();
        int stars = CompactingUtil.getStars(rep);
        // Nothing happens unless there is a group with at least inputSize items and fewer than 5
        // stars. Only the first group found in the input is counted, so other groups in the input
        // are left untouched.
        if (rep.m_41619_() || totalInStars < required + 1 || stars >= 5) return;

        ItemStack existing = items.get(outputSlot);
        // Allow collision only when the existing stack matches AND has room for another
        if (!existing.m_41619_()) {
            // The result may only stack onto a matching output that still has room. Otherwise the
            // whole cycle is skipped before anything is consumed, and the input stays intact. The
            // result carries one star more than the input group, so it is compared with that.
            ItemStack upgraded = rep.m_41777_();
            CompactingUtil.setStars(upgraded, stars + 1);
            if (!CompactSacrificeUtil.matches(existing, upgraded) || existing.m_41613_() >= existing.m_41741_()) {
                return;
            }
        }

        // Consume sacrifices_required items of the input group.
        int toConsume = required;
        // This consumes sacrifices_required items across the input slots, taking from several
        // slots when one slot holds fewer.
        for (int i = INPUT_START; i < INPUT_START + inputSize && toConsume > 0; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            if (!CompactSacrificeUtil.matches(stack, rep)) continue;
            int take = Math.min(toConsume, stack.m_41613_());
            stack.m_41774_(take);
            toConsume -= take;
        }

        // Upgrade one remaining input item into the output slot
        for (int i = INPUT_START; i < INPUT_START + inputSize; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            if (!CompactSacrificeUtil.matches(stack, rep)) continue;
            ItemStack result = stack.m_41620_(1);
            // The stars value was read before consumption, so the result is always one tier above
            // the input group.
            int newStars = stars + 1;
            CompactingUtil.setStars(result, newStars);
            ItemAttrCommand.rebuildAttributeModifiers(result);
            CompactingUtil.recomputeUnbreakable(result);

            if (existing.m_41619_()) {
                items.set(outputSlot, result);
            } else {
                existing.m_41769_(result.m_41613_());
            }

            // Subclasses may roll a bonus replica
            if (rollBonusReplica(level)) {
                // Add a duplicate of the freshly-produced result into the output slot
                ItemStack dupFromOutput = items.get(outputSlot);
                // A bonus replica is dropped when the output stack is already full.
                if (dupFromOutput.m_41613_() < dupFromOutput.m_41741_()) {
                    dupFromOutput.m_41769_(1);
                }
            }

            level.m_6263_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), compactSound(), SoundSource.BLOCKS, 1.0f, 1.0f);
            m_6596_();
            break;
        }

        // Drain output into storage, then refill the machine input immediately so the
        // next cycle can continue crafting instead of waiting for the 20-tick scan.
        drainOutputToStorage();
        autoFeedInput();
    }

    /** Move whatever's in the output slot into storage (auto-push). */
    private void drainOutputToStorage() {
        ItemStack out = items.get(outputSlot);
        if (out.m_41619_()) return;

        // Hold back the star targeted by the extraction mode so it can be extracted
        // from the output slot (see m_7157_).
        if (isHeldBackForExtraction(out)) return;

        insertIntoStorage(out);
        if (out.m_41619_()) items.set(outputSlot, ItemStack.f_41583_);
        m_6596_();
    }

    /** Does the current ExtractionMode target this output stack's star count? */
    private boolean isHeldBackForExtraction(ItemStack output) {
        if (extractionMode == CompactorExtractionMode.STORAGE) return false;
        int stars = CompactingUtil.getStars(output);
        return stars == extractionMode.starRequirement;
    }

    /** Periodically dump a held-back output back to storage so unattended machines don't jam. */
    private void tickHeldOutput() {
        ItemStack out = items.get(outputSlot);
        // The counter resets whenever the output is empty or not held back, so the 40-tick wait
        // starts fresh for each held stack.
        if (out.m_41619_() || !isHeldBackForExtraction(out)) {
            heldOutputTicks = 0;
            return;
        }
        heldOutputTicks++;
        if (heldOutputTicks < HELD_OUTPUT_RETRACT_TICKS) return;
        heldOutputTicks = 0;
        insertIntoStorage(out);
        if (out.m_41619_()) items.set(outputSlot, ItemStack.f_41583_);
        m_6596_();
    }

    /**
     * This mutates the passed stack in place. It first tops up matching partial stacks and then
     * fills empty slots. Whatever does not fit stays in the caller's stack, which is why callers
     * clear their slot only when it comes back empty.
     */
    private void insertIntoStorage(ItemStack stack) {
        // Try each matching slot
        for (int i = storageStart; i < storageStart + STORAGE_SIZE; i++) {
            if (stack.m_41619_()) return;
            ItemStack slot = items.get(i);
            if (slot.m_41619_()) continue;
            if (CompactSacrificeUtil.matches(slot, stack)) {
                int room = slot.m_41741_() - slot.m_41613_();
                if (room > 0) {
                    int move = Math.min(room, stack.m_41613_());
                    slot.m_41769_(move);
                    stack.m_41774_(move);
                }
            }
        }
        // Put remainder in the first empty slot
        for (int i = storageStart; i < storageStart + STORAGE_SIZE; i++) {
            if (stack.m_41619_()) break;
            if (items.get(i).m_41619_()) {
                // The whole remaining count is split off, so the stack becomes empty and the next
                // pass breaks out of the loop.
                items.set(i, stack.m_41620_(stack.m_41613_()));
            }
        }
    }

    // --- Accessors ---

    public ContainerData getContainerData() { return data; }

    public CompactorExtractionMode getExtractionMode() { return extractionMode; }

    public int getTicksPerCycle() { return ticksPerCycle; }

    public int getInputSize() { return inputSize; }

    public int getOutputSlot() { return outputSlot; }

    public int getStorageStart() { return storageStart; }

    public int getTotalSlots() { return totalSlots; }

    /** Total items consumed from the input group per compaction attempt. */
    public int getSacrificesRequired() {
        // For example, 5 input slots means 4 items are consumed and 1 is upgraded per compaction.
        return inputSize - 1;
    }

    public void cycleExtractionMode() {
        extractionMode = extractionMode.next();
        m_6596_();
    }

    // --- Customization hooks for subclasses ---

    /** Sound to play on successful compaction. */
    protected SoundEvent compactSound() {
        return SoundEvents.f_11668_;
    }

    /** Called after each successful compaction; subclass can roll a bonus replica.
     *  Return true to add one extra item to the output slot (if it has room). */
    protected boolean rollBonusReplica(ServerLevel level) {
        return false;
    }

    protected abstract Component displayName();

    protected abstract AbstractContainerMenu createMainMenu(int windowId, Inventory inventory, Player player);

    protected abstract AbstractContainerMenu createStorageMenu(int windowId, Inventory inventory, Player player);

    public final MenuProvider mainMenuProvider() {
        return new MenuProvider() {
            @Override
            public Component m_5446_() { return displayName(); }

            @Nullable
            @Override
            public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
                return createMainMenu(windowId, inventory, player);
            }
        };
    }

    public final MenuProvider storageMenuProvider() {
        return new MenuProvider() {
            @Override
            public Component m_5446_() { return displayName(); }

            @Nullable
            @Override
            public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
                return createStorageMenu(windowId, inventory, player);
            }
        };
    }

    // --- Container ---

    @Override
    public int m_6643_() { return totalSlots; }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) { return items.get(slot); }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
        if (!result.m_41619_()) m_6596_();
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is stored first and then clamped in place, so the slot never holds more than
        // its stack limit.
        if (stack.m_41613_() > stack.m_41741_()) stack.m_41764_(stack.m_41741_());
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        if (f_58857_ == null || f_58857_.m_7702_(f_58858_) != this) return false;
        return player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() { items.clear(); }

    /**
     * Every side exposes every slot. Per-direction limits are applied in the insert and extract
     * checks below.
     */
    @Override
    public int[] m_7071_(Direction side) { return allSlots; }

    @Override
    public boolean m_7013_(int index, ItemStack stack) {
        // Non-input slots: accept anything
        if (index < 0 || index >= INPUT_START + inputSize) return true;
        if (isBlacklisted(stack)) return false;
        // Input: only accept items matching the current input group (or empty slots)
        for (int i = INPUT_START; i < INPUT_START + inputSize; i++) {
            ItemStack other = items.get(i);
            if (other.m_41619_()) continue;
            // The input slots hold a single group, so a stack must match every non-empty input
            // slot.
            if (!CompactSacrificeUtil.matches(other, stack)) return false;
        }
        return true;
    }

    @Override
    public boolean m_7155_(int index, ItemStack stack, Direction direction) {
        // Storage mode: any slot accepts whatever m_7013_ allows
        if (extractionMode == CompactorExtractionMode.STORAGE) return m_7013_(index, stack);
        // Other modes: only input slots accept items from outside
        if (index < INPUT_START || index >= INPUT_START + inputSize) return false;
        return m_7013_(index, stack);
    }

    @Override
    public boolean m_7157_(int index, ItemStack stack, Direction direction) {
        // Storage mode: everything is pullable
        if (extractionMode == CompactorExtractionMode.STORAGE) return true;
        // Other modes: only the output slot, and only when the star matches the mode
        if (index != outputSlot) return false;
        // Outside storage mode, only the output slot can be pulled, and only when its stars equal
        // the mode's target.
        return CompactingUtil.getStars(stack) == extractionMode.starRequirement;
    }

    // --- Persistence ---

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("TicksUntilNextCycle", ticksUntilNextCycle);
        // The mode is saved by ordinal, so reordering or inserting CompactorExtractionMode
        // constants changes the meaning of modes already saved.
        tag.m_128405_("ExtractionMode", extractionMode.ordinal());
        ListTag bl = new ListTag();
        for (ItemStack st : blacklistedGroups) bl.add(st.m_41739_(new CompoundTag()));
        tag.m_128365_("BlacklistedGroups", bl);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The list is reallocated before loading so that slots absent from the tag end up empty
        // instead of keeping stale stacks.
        this.items = NonNullList.m_122780_(totalSlots, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        // A missing tag falls back to a full cycle and FIVE_STAR, the same defaults as a new
        // machine.
        this.ticksUntilNextCycle = tag.m_128441_("TicksUntilNextCycle") ? tag.m_128451_("TicksUntilNextCycle") : ticksPerCycle;
        this.extractionMode = tag.m_128441_("ExtractionMode")
                ? CompactorExtractionMode.values()[tag.m_128451_("ExtractionMode")]
                : CompactorExtractionMode.FIVE_STAR;
        this.blacklistedGroups.clear();
        if (tag.m_128441_("BlacklistedGroups")) {
            // 10 = compound tag type
            ListTag bl = tag.m_128437_("BlacklistedGroups", 10);
            for (int i = 0; i < bl.size(); i++) {
                blacklistedGroups.add(ItemStack.m_41712_(bl.m_128728_(i)));
            }
        }
    }
}
