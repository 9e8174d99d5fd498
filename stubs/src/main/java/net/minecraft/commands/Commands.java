// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Commands, the server's dispatcher with the host's own `tp`, `locate` and `give`.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;

public class Commands {
    private static final int LOCATE_RADIUS = 6400, LOCATE_STEP = 32;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Only tp, locate and give are registered here, while the real dispatcher holds every
        // vanilla command.
        registerTeleport();
        registerLocate();
        registerGive();
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** performPrefixedCommand: strips a leading '/', runs the line; a syntax error goes to the source as a failure (result 0). */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int c = Math.min(e.getInput().length(), e.getCursor());
                source.m_81352_(Component.m_237113_((c > 10 ? "..." : "") + e.getInput().substring(Math.max(0, c - 10), c)
                    + e.getInput().substring(c) + "<--[HERE]"));
            }
            return 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }

    // ---- tp <location> | <destination> | <targets> <location> | <targets> <destination>
    private void registerTeleport() {
        // Targets must be players here, and there is no teleport alias and no facing or rotation
        // form, while the real command accepts any entities.
        dispatcher.register(m_82127_("tp").requires(s -> s.m_6761_(2))
            .then(m_82129_("location", Vec3Argument.m_120841_())
                .executes(c -> teleportTo(c.getSource(), List.of(c.getSource().getEntityOrException()), c.getSource().getLevel(),
                    Vec3Argument.m_120844_(c, "location"))))
            .then(m_82129_("destination", EntityArgument.m_91466_())
                .executes(c -> teleportTo(c.getSource(), List.of(c.getSource().getEntityOrException()), EntityArgument.m_91474_(c, "destination"))))
            .then(m_82129_("targets", EntityArgument.players())
                .then(m_82129_("location", Vec3Argument.m_120841_())
                    .executes(c -> teleportTo(c.getSource(), EntityArgument.getPlayers(c, "targets"), c.getSource().getLevel(),
                        Vec3Argument.m_120844_(c, "location"))))
                .then(m_82129_("destination", EntityArgument.m_91466_())
                    .executes(c -> teleportTo(c.getSource(), EntityArgument.getPlayers(c, "targets"), EntityArgument.m_91474_(c, "destination"))))));
    }

    private static int teleportTo(CommandSourceStack source, Collection<? extends Entity> targets, Entity dest) {
        for (Entity e : targets) move(e, (ServerLevel) dest.m_9236_(), dest.m_20182_());
        String who = targets.size() == 1 ? targets.iterator().next().m_7755_().getString() : targets.size() + " entities";
        source.m_288197_(() -> Component.m_237113_("Teleported " + who + " to " + dest.m_7755_().getString()), true);
        return targets.size();
    }

    private static int teleportTo(CommandSourceStack source, Collection<? extends Entity> targets, ServerLevel level, Vec3 pos) {
        // There is no bounds check here, while the real tp rejects positions outside the level's
        // spawnable bounds.
        for (Entity e : targets) move(e, level, pos);
        String who = targets.size() == 1 ? targets.iterator().next().m_7755_().getString() : targets.size() + " entities";
        source.m_288197_(() -> Component.m_237113_(String.format(Locale.ROOT, "Teleported %s to %f, %f, %f",
            who, pos.f_82479_, pos.f_82480_, pos.f_82481_)), true);
        return targets.size();
    }

    private static void move(Entity e, ServerLevel level, Vec3 pos) {
        // A non-player target in another level only has its position set here, while the real tp
        // carries it into the target level.
        if (e.m_9236_() != level && e instanceof ServerPlayer p) p.m_8999_(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, p.m_146908_(), p.m_146909_());
        else e.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    // ---- locate structure|biome|poi <id or #tag>: biomes are searched in the source's level; this world has no structures or POIs.
    private static final ArgumentType<String> RESOURCE_OR_TAG = reader -> {
        boolean tag = reader.canRead() && reader.peek() == '#';
        if (tag) reader.skip();
        return (tag ? "#" : "") + ResourceLocationArgument.read(reader);
    };

    private void registerLocate() {
        dispatcher.register(m_82127_("locate").requires(s -> s.m_6761_(2))
            .then(m_82127_("structure").then(m_82129_("structure", RESOURCE_OR_TAG)
                .executes(c -> locateAbsent(c, "structure", Registries.f_256944_, "structure", "nearby"))))
            .then(m_82127_("biome").then(m_82129_("biome", RESOURCE_OR_TAG).executes(Commands::locateBiome)))
            .then(m_82127_("poi").then(m_82129_("poi", RESOURCE_OR_TAG)
                .executes(c -> locateAbsent(c, "poi", Registries.f_256805_, "point of interest", "within reasonable distance")))));
    }

    // "There is no <kind> with type" when the registry knows ids and this is not one of them.
    private static void checkKnown(CommandSourceStack source, String id, ResourceKey<? extends Registry<?>> registry, String kind) throws CommandSyntaxException {
        if (id.startsWith("#")) return;
        @SuppressWarnings({"unchecked", "rawtypes"})
        Set<ResourceLocation> known = source.m_5894_().m_175515_((ResourceKey) registry).m_6566_();
        if (!known.isEmpty() && !known.contains(new ResourceLocation(id)))
            throw new DynamicCommandExceptionType(t -> "There is no " + kind + " with type \"" + t + "\"").create(id);
    }

    private static int locateAbsent(CommandContext<CommandSourceStack> c, String arg, ResourceKey<? extends Registry<?>> registry,
                                    String kind, String where) throws CommandSyntaxException {
        String id = c.getArgument(arg, String.class);
        checkKnown(c.getSource(), id, registry, kind);
        // This always fails here, while the real locate searches the level for the structure or
        // point of interest.
        throw new DynamicCommandExceptionType(t -> "Could not find a " + kind + " of type \"" + t + "\" " + where).create(id);
    }

    // Rings of growing distance around the source, every 32 blocks, up to 6400 blocks, at the source's height.
    private static int locateBiome(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack source = c.getSource();
        String id = c.getArgument("biome", String.class);
        checkKnown(source, id, Registries.f_256952_, "biome");
        DynamicCommandExceptionType notFound = new DynamicCommandExceptionType(t -> "Could not find a biome of type \"" + t + "\" within reasonable distance");
        // A biome tag is never found here, while the real command searches for any biome in the
        // tag.
        if (id.startsWith("#")) throw notFound.create(id);
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id));
        ServerLevel level = source.getLevel();
        Vec3 at = source.getPosition();
        int x0 = (int) Math.floor(at.f_82479_), y = (int) Math.floor(at.f_82480_), z0 = (int) Math.floor(at.f_82481_);
        // Only the source's height is searched here, while the real biome search also steps
        // through heights.
        for (int r = 0; r <= LOCATE_RADIUS; r += LOCATE_STEP) {
            BlockPos best = null;
            double bestD = Double.MAX_VALUE;
            for (int i = -r; i <= r; i += LOCATE_STEP) {
                for (int[] d : new int[][]{{i, -r}, {i, r}, {-r, i}, {r, i}}) {
                    double dist = Math.sqrt((double) d[0] * d[0] + (double) d[1] * d[1]);
                    if (dist >= bestD) continue;
                    BlockPos pos = new BlockPos(x0 + d[0], y, z0 + d[1]);
                    if (level.m_204166_(pos).m_203565_(key)) { best = pos; bestD = dist; }
                }
            }
            if (best != null) {
                BlockPos found = best;
                int blocks = (int) Math.floor(bestD);
                source.m_288197_(() -> Component.m_237113_("The nearest " + id + " is at [" + found.m_123341_() + ", " + found.m_123342_()
                    + ", " + found.m_123343_() + "] (" + blocks + " blocks away)"), false);
                return blocks;
            }
        }
        throw notFound.create(id);
    }

    // ---- give <targets> <item> [<count>]: whole stacks into each inventory; what does not fit is dropped at the player.
    private void registerGive() {
        dispatcher.register(m_82127_("give").requires(s -> s.m_6761_(2))
            .then(m_82129_("targets", EntityArgument.players())
                .then(m_82129_("item", ResourceLocationArgument.m_106984_())
                    .executes(c -> give(c, 1))
                    .then(m_82129_("count", IntegerArgumentType.integer(1, Integer.MAX_VALUE))
                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        // This reads a bare id with no item data, while the real give parses an item with optional
        // tag data.
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "item");
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) throw new DynamicCommandExceptionType(t -> "Unknown item '" + t + "'").create(id);
        int max = item.m_41459_() * 100;
        if (count > max) throw new DynamicCommandExceptionType(t -> "Can't give more than " + max + " of " + t).create(id);
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer p : targets) {
            for (int left = count; left > 0; ) {
                int n = Math.min(item.m_41459_(), left);
                left -= n;
                ItemStack stack = new ItemStack(item, n);
                p.m_150109_().m_36054_(stack);
                // Here a stack that fits leaves no trace and plays no sound, and a leftover is
                // dropped without an owner; the real give plays the pickup sound and makes the
                // dropped item instantly collectible by that player.
                if (!stack.m_41619_()) p.m_36176_(stack, false);
            }
        }
        String name = "[" + new ItemStack(item).m_41786_().getString() + "]";
        String who = targets.size() == 1 ? targets.iterator().next().m_7755_().getString() : targets.size() + " players";
        c.getSource().m_288197_(() -> Component.m_237113_("Gave " + count + " " + name + " to " + who), true);
        return targets.size();
    }
}
