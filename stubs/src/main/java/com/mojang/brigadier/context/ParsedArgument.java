// Stand-in for Mojang's brigadier (not served by any registry): ParsedArgument, one argument's value.
package com.mojang.brigadier.context;

public class ParsedArgument<S, T> {
    private final T result;

    public ParsedArgument(T result) {
        this.result = result;
    }

    public T getResult() { return result; }
}
