// Stand-in for Mojang's brigadier (not served by any registry): CommandContext, the source and parsed arguments of one command line.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.lang.invoke.MethodType;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private Command<S> command;
    private int nodeCount;

    public CommandContext(S source, String input) { this(source, input, new LinkedHashMap<>()); }

    private CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
    public int getNodeCount() { return nodeCount; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> arg = arguments.get(name);
        if (arg == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = arg.getResult();
        Class<?> wanted = clazz.isPrimitive() ? MethodType.methodType(clazz).wrap().returnType() : clazz;
        if (!wanted.isInstance(result))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
        return (V) result;
    }

    // Parser side: a copy per branch tried, the argument values, the node reached.
    public CommandContext<S> copy() {
        CommandContext<S> c = new CommandContext<>(source, input, new LinkedHashMap<>(arguments));
        c.command = command;
        c.nodeCount = nodeCount;
        return c;
    }

    public CommandContext<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        arguments.put(name, argument);
        return this;
    }

    /**
     * Brigadier keeps this in CommandContextBuilder, which records each node with its string
     * range; here only a count is kept, and execute tests that count where brigadier tests for an
     * empty range.
     */
    public void reached(CommandNode<S> node) {
        command = node.getCommand();
        nodeCount++;
    }
}
