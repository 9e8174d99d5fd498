// Stand-in for Mojang's brigadier (not served by any registry): CommandDispatcher, the command tree with parse and execute.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> ctx = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (ctx.getNodeCount() == 0) throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
            throw BuiltInExceptions.DISPATCHER_UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        if (ctx.getCommand() == null) throw BuiltInExceptions.DISPATCHER_UNKNOWN_COMMAND.createWithContext(reader);
        // Runs only the one reached command; brigadier's execute also follows redirects and forks,
        // which these stub nodes lack.
        return ctx.getCommand().run(ctx);
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), new CommandContext<>(source, input));
    }

    // Tries every usable child at the cursor; keeps the branch that consumed the whole input (else the first one).
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, CommandContext<S> ctx) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(ctx.getSource())) continue;
            CommandContext<S> c = ctx.copy();
            StringReader r = new StringReader(reader);
            try {
                // A RuntimeException from parse escapes here; brigadier wraps it as a dispatcher
                // parse error and goes on to try the other children.
                child.parse(r, c);
                if (r.canRead() && r.peek() != ' ') throw BuiltInExceptions.DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR.createWithContext(r);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            c.reached(child);
            if (r.canRead(2)) {
                r.skip();
                potentials.add(parseNodes(child, r, c));
            } else {
                potentials.add(new ParseResults<>(c, r, Map.of()));
            }
        }
        if (!potentials.isEmpty()) {
            potentials.sort(Comparator.comparing((ParseResults<S> p) -> p.getReader().canRead())
                .thenComparing(p -> !p.getExceptions().isEmpty()));
            return potentials.get(0);
        }
        return new ParseResults<>(ctx, reader, errors);
    }
}
