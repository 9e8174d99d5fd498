// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SharedSuggestionProvider, suggestion helpers of a command source.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    /** hasPermission */
    boolean m_6761_(int level);

    /** registryAccess */
    RegistryAccess m_5894_();

    /** suggest(Iterable<String>, builder): the candidates whose text (or a part after _ . / :) starts with what is typed */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String s : candidates) if (matchesSubStr(typed, s.toLowerCase(Locale.ROOT))) builder.suggest(s);
        return builder.buildFuture();
    }

    /** suggestResource(Iterable<ResourceLocation>, builder): full ids matched on the id or on its path */
    static CompletableFuture<Suggestions> m_82926_(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (ResourceLocation id : ids)
            if (matchesSubStr(typed, id.toString()) || matchesSubStr(typed, id.m_135815_())) builder.suggest(id.toString());
        return builder.buildFuture();
    }

    static boolean matchesSubStr(String typed, String candidate) {
        for (int i = 0; i >= 0; i = nextPart(candidate, i)) if (candidate.startsWith(typed, i)) return true;
        return false;
    }

    private static int nextPart(String s, int from) {
        for (int i = from; i < s.length(); i++) if ("_./:".indexOf(s.charAt(i)) >= 0) return i + 1;
        return -1;
    }
}
