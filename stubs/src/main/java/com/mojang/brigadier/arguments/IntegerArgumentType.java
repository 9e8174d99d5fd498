// Stand-in for Mojang's brigadier (not served by any registry): IntegerArgumentType (bounds checked).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum, maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Brigadier also has integer() and integer(min); this stub offers only the two-bound factory.
     */
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, int.class); }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum) { reader.setCursor(start); throw BuiltInExceptions.INTEGER_TOO_LOW.createWithContext(reader, result, minimum); }
        if (result > maximum) { reader.setCursor(start); throw BuiltInExceptions.INTEGER_TOO_HIGH.createWithContext(reader, result, maximum); }
        return result;
    }
}
