// Stand-in for Mojang's brigadier (not served by any registry): SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() { return input.substring(start); }
    public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }

    /**
     * Drops the text; brigadier's builder keeps each suggestion for build.
     */
    public SuggestionsBuilder suggest(String text) { return this; }

    public Suggestions build() { return new Suggestions(); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
