// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Vec3Argument (`x y z`, each absolute or `~`-relative; no `^`).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates> {
    public static final SimpleCommandExceptionType ERROR_NOT_COMPLETE = new SimpleCommandExceptionType("Incomplete (expected 3 coordinates)");
    public static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE = new SimpleCommandExceptionType("Expected a coordinate");
    public static final SimpleCommandExceptionType ERROR_LOCAL = new SimpleCommandExceptionType("Local coordinates (^) are not supported here");

    /** vec3() (block-centred: a whole absolute x or z gets +0.5) */
    public static Vec3Argument m_120841_() { return new Vec3Argument(); }

    /** getVec3 */
    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] v = new double[3];
        boolean[] rel = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') { reader.setCursor(start); throw ERROR_NOT_COMPLETE.createWithContext(reader); }
                reader.skip();
            }
            if (!reader.canRead()) throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
            // A ^ is refused here, unlike Minecraft's Vec3Argument, which reads ^ ^ ^ as local
            // coordinates measured along the source's facing.
            if (reader.peek() == '^') throw ERROR_LOCAL.createWithContext(reader);
            rel[i] = reader.peek() == '~';
            if (rel[i]) {
                reader.skip();
                if (reader.canRead() && reader.peek() != ' ') v[i] = reader.readDouble();
            } else {
                int from = reader.getCursor();
                v[i] = reader.readDouble();
                if (i != 1 && !reader.getString().substring(from, reader.getCursor()).contains(".")) v[i] += 0.5;
            }
        }
        return new Coordinates(rel[0], v[0], rel[1], v[1], rel[2], v[2]);
    }
}
