// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityArgument (player name, UUID or @s/@p/@a/@r, no [..] options).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType("Only one player is allowed, but the provided selector allows more than one");
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType("No player was found");
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS = new SimpleCommandExceptionType("Only players may be affected by this command, but the provided selector includes entities");
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME = new SimpleCommandExceptionType("Invalid name or UUID");
    public static final SimpleCommandExceptionType ERROR_NO_OPTIONS = new SimpleCommandExceptionType("Selector options are not supported here");
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR = new DynamicCommandExceptionType(s -> "Unknown selector type '" + s + "'");

    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    /** player() */
    public static EntityArgument m_91466_() { return new EntityArgument(true); }
    public static EntityArgument players() { return new EntityArgument(false); }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, Selector.class).resolve(context.getSource());
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        // With several matching players this returns the first one; the game's getPlayer throws
        // when the selector matches more than one.
        return found.get(0);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, Selector.class).resolve(context.getSource());
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            // A lone @ gets the kind ' ' and so reports the unknown selector "@ "; the game
            // reports a missing selector type instead.
            char kind = reader.canRead() ? reader.read() : ' ';
            if ("spar".indexOf(kind) < 0) {
                reader.setCursor(start);
                throw (kind == 'e' ? ERROR_ONLY_PLAYERS.createWithContext(reader) : ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "@" + kind));
            }
            if (reader.canRead() && reader.peek() == '[') throw ERROR_NO_OPTIONS.createWithContext(reader);
            if (single && kind == 'a') { reader.setCursor(start); throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader); }
            return new Selector(kind, null, null);
        }
        String name = reader.readString();
        if (name.isEmpty()) { reader.setCursor(start); throw ERROR_INVALID_NAME.createWithContext(reader); }
        if (name.length() <= 16) return new Selector('n', name, null);
        try {
            return new Selector('u', null, UUID.fromString(name));
        } catch (IllegalArgumentException e) {
            reader.setCursor(start);
            throw ERROR_INVALID_NAME.createWithContext(reader);
        }
    }

    /** A parsed selector, resolved against the source when the command runs. */
    public record Selector(char kind, String name, UUID uuid) {
        public List<ServerPlayer> resolve(CommandSourceStack source) {
            List<ServerPlayer> all = new ArrayList<>(source.m_81377_().m_6846_().m_11314_());
            List<ServerPlayer> out = new ArrayList<>();
            switch (kind) {
                case 's' -> { if (source.getPlayer() != null) out.add(source.getPlayer()); }
                case 'a' -> out.addAll(all);
                case 'r' -> { if (!all.isEmpty()) out.add(all.get((int) (Math.random() * all.size()))); }
                case 'p' -> {
                    Vec3 at = source.getPosition();
                    all.stream().filter(p -> p.m_9236_() == source.getLevel())
                        .min(Comparator.comparingDouble(p -> dist2(p.m_20182_(), at))).ifPresent(out::add);
                }
                case 'u' -> all.stream().filter(p -> uuid.equals(p.m_20148_())).findFirst().ifPresent(out::add);
                default -> all.stream().filter(p -> name.equalsIgnoreCase(p.m_36316_().getName())).findFirst().ifPresent(out::add);
            }
            return out;
        }

        private static double dist2(Vec3 a, Vec3 b) {
            double dx = a.f_82479_ - b.f_82479_, dy = a.f_82480_ - b.f_82480_, dz = a.f_82481_ - b.f_82481_;
            return dx * dx + dy * dy + dz * dz;
        }
    }
}
